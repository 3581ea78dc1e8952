#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the support library's AARs onto the class paths (the test
# scope's onto the test class path) and runs Debian's aapt over the app's and the AARs' resources,
# which makes R for every package and the resources APK that Robolectric reads.
set -eu
root=$(cd "$(dirname "$0")" && pwd)
t=$root/target
res=()
packages=()
for aar in "$t"/aar/*/*.aar; do
  dir=${aar%.aar}
  classes=$t/classes
  [[ $aar == "$t"/aar/test/* ]] && classes=$t/test-classes
  mkdir -p "$dir" "$classes"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
  done
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$t/generated-sources/r" "$t/android" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res[@]}" -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$t/android/resources.ap_"
# Robolectric reads the manifest and the resources APK (assets inside) from this file.
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$root/src/main/AndroidManifest.xml" "$t/android/resources.ap_" software.calvotro.mathformulas \
  > "$t/test-classes/com/android/tools/test_config.properties"
