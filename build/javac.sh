#!/usr/bin/env bash
# Build step run by Maven (compile, after kotlinc.sh): compiles the Java sources of target/src/java
# with javac in a process of its own. The tree needs more memory than the compiler plug-in's
# javac gets, so the plug-in compiles only the tests.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
find "$t/src/java" -name '*.java' > "$t/javac-files.txt"
[ -s "$t/javac-files.txt" ] || exit 0
mkdir -p "$t/generated-sources/annotations"
exec javac -J-Xmx10g -encoding UTF-8 -g -nowarn -Xmaxerrs 1000 \
  -classpath "$t/classes:$t/aar-classes:$(cat "$t/classpath.txt")" \
  -d "$t/classes" -s "$t/generated-sources/annotations" "@$t/javac-files.txt"
