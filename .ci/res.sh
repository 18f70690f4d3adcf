#!/usr/bin/env bash
# Run by Maven in generate-sources: it unpacks the AARs that Maven copied to target/aar, and Debian's aapt makes
# R and target/resources.ap_ from the manifest, the project's resources and the AARs'; the AARs' classes go to
# target/classes, and Robolectric is told where the manifest and the resources are.
set -e
t=$PWD/target
for aar in "$t"/aar/*.aar; do mkdir -p "${aar%.aar}" && (cd "${aar%.aar}" && jar xf "$aar"); done
# Debian's aapt rejects <id name="x"/> in values files; <item name="x" type="id"/> says the same.
sed -i 's|<id name="\([^"]*\)" */>|<item name="\1" type="id"/>|g' "$t"/aar/*/res/values*/*.xml
res=$(for d in "$t"/aar/*/res; do echo "-S $d"; done)
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t"/aar/*/AndroidManifest.xml | sort -u | paste -sd:)
mkdir -p "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
for jar in "$t"/aar/*/classes.jar; do (cd "$t/classes" && jar xf "$jar"); done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.norneto.gt\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
