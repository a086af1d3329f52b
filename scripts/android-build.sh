#!/usr/bin/env bash
# Does for Maven what Android's Gradle plugin would: puts the unpacked AARs' classes on the class
# path, compiles the app's and the AARs' resources with aapt into R classes and a resource apk,
# and writes the test_config.properties through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target
res=(-S src/main/res)
packages=org.litepal
for aar in "$out"/aar/*/*.aar; do
  mkdir -p "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done
for dir in "$out"/aar/main/*/; do
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*'
  done
  [ -d "${dir}res" ] && res+=(-S "${dir}res")
  [ -s "${dir}R.txt" ] && packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml")"
done
for dir in "$out"/aar/test/*/; do
  unzip -qo "${dir}classes.jar" -d "$out/test-classes" -x 'META-INF/*'
done
packages=$(tr ':' '\n' <<<"$packages" | sort -u | paste -sd:)
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --custom-package com.torvavel.fitness.workout \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/app.ap_" --extra-packages "$packages"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.torvavel.fitness.workout
PROPS
