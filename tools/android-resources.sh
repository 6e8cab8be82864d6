#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res into target/aar-res) and runs aapt:
# R.java for the app, its extra packages and every library package, and the compiled resources for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf $out/aar-res $out/generated-sources/r && mkdir -p $out/aar-res $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
pkgs=(com.b.w.mobile.ui.core com.dorrito.ad.sdk) resdirs=()
for aar in $out/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/aar-res/$name
  mkdir -p "$dir" && unzip -q -o "$aar" 'classes.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out/classes
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ]; then
    # aapt 1 reads neither <id name=""/> nor a format given again to an android: attribute
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    resdirs+=(-S "$dir/res")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $out/generated-sources/r -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.mob.ui.home.welcome
P
