#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on Maven's class paths,
# makes R for the app and every library with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/classes $T/test-classes $T/unpacked $T/generated-sources/r
mkdir -p $T/unpacked $T/classes $T/test-classes $T/generated-sources/r $T/test-classes/com/android/tools
res=() packages=()
unpack() { # aar, classes folder
  local dir=$T/unpacked/$(basename "$1" .aar)
  unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -s "$jar" ]; then unzip -qqo "$jar" -d "$2" || [ $? -le 1 ]; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  local pkg; pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$dir/res" ] && [ -n "$pkg" ]; then packages+=("$pkg"); fi
}
for aar in $T/aars/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.briledor.pipphotoeditor
CONF
