#!/usr/bin/env bash
# Makes R with Debian's aapt from src/main/res and every AAR's res/ (R for each AAR package too),
# packs the resources into target/resources.ap_ and tells Robolectric where they are.
set -euo pipefail
app="$(cd "$(dirname "$0")" && pwd)"
root="$app/.."
out="$app/target"
aars="$root/libs/target/aar"
args=(-S "$root/src/main/res")
pkgs=()
for d in "$aars"/*/; do
    [ -d "$d/res" ] && args+=(-S "$d/res")
    [ -f "$d/AndroidManifest.xml" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
rm -rf "$out/r-gen" && mkdir -p "$out/r-gen" "$out/src" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${args[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$out/r-gen" -F "$out/resources.ap_"
# Only the R classes: BuildConfig and Manifest of the first commit stay the sources of theirs.
(cd "$out/r-gen" && find . -name R.java -exec cp --parents {} "$out/src/" \;)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.bribeno.coach
PROPS
