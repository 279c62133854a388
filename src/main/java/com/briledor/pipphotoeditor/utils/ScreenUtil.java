package com.briledor.pipphotoeditor.utils;

import android.content.Context;

public class ScreenUtil {
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
