#!/usr/bin/env bash
# Starts the server stand-in (StubServer.java) in the foreground on 127.0.0.1:80 and :443. Makes its
# self-signed keystore first when missing, with every host of ./hosts as a name, at $1 (default
# stubs/server/target/stub.jks); the app's JVM trusts the same file.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
ks="${1:-$here/target/stub.jks}"
if [ ! -f "$ks" ]; then
    mkdir -p "$(dirname "$ks")"
    san=$(grep -v '^#' "$here/hosts" | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')ip:127.0.0.1
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub server" \
        -ext "SAN=$san" -storetype PKCS12 -keystore "$ks" -storepass changeit -keypass changeit
fi
repo="${MAVEN_REPO:-$HOME/.m2/repository}"
gson="$repo/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar"
[ -f "$gson" ] || gson=$(find "$repo/com/google/code/gson/gson" -name 'gson-2.8.9.jar' | head -1)
exec java -Djava.awt.headless=true -cp "$gson" "$here/StubServer.java" "$here/fixture.json" "$ks"
