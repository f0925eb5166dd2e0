#!/usr/bin/env bash
# The start: builds the app, then launches SplashActivity under Robolectric and walks on as a user
# would, printing each screen's texts and drawing it to app/target/screens/NN-Activity.png.
# Arguments are further steps, e.g.: bash start.sh "tap:layout_find" "open:/native/message"
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q install -DskipTests
steps=$(IFS=';'; echo "$*")
mvn -B -q -pl app surefire:test -Dtest=StartApp -Dstart="$steps"
