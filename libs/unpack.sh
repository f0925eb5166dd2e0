#!/usr/bin/env bash
# Unpacks each AAR of target/aars into target/aar/<name>/ (res/ and AndroidManifest.xml stay there
# for aapt) and merges the classes of its classes.jar and libs/*.jar into target/classes.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
cd "$here/target"
rm -rf aar && mkdir -p aar classes
# These AARs were built against the support library: jetifier rewrites them to AndroidX first.
for f in aars/refresh-layout-kernel-*.aar aars/arouter-api-*.aar; do
    java -cp "jetifier/*" "$here/Jetify.java" "$f" "$f.jetified" && mv "$f.jetified" "$f"
done
for f in aars/*.aar; do
    d="aar/$(basename "$f" .aar)"
    mkdir -p "$d"
    unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        # exit 11: the jar holds nothing but META-INF
        [ -f "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d classes || [ $? -eq 11 ]; } && { unzip -qo "$j" 'META-INF/*.kotlin_module' -d classes 2>/dev/null || true; }
    done
done
exit 0
