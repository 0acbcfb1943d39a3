#!/usr/bin/env bash
# Build step run by Maven (compile, before javac): compiles the Kotlin sources of target/src/java,
# with the Java sources beside them, through the embeddable Kotlin compiler and the Compose and
# parcelize compiler plug-ins (which are built for the embeddable compiler). android-all marks its
# members with android.annotation nullability, which the SDK's android.jar does not: it is ignored.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
v=$1
t=$base/target
src=$t/src/java
[ -n "$(find "$src" -name '*.kt' -print -quit)" ] || exit 0
cat > "$t/kotlinc.args" <<ARGS
-classpath $t/aar-classes:$(cat "$t/classpath.txt")
-d $t/classes
-jvm-target 17
-no-stdlib
-no-reflect
-nowarn
-Xnullability-annotations=@android.annotation:ignore
-Xplugin=$t/kotlin-plugins/kotlin-compose-compiler-plugin-embeddable-$v.jar
-Xplugin=$t/kotlin-plugins/kotlin-parcelize-compiler-$v.jar
$src
ARGS
exec java -Xmx6g -Xss8m -cp "$(ls "$t"/kotlinc/*.jar | tr '\n' ':')" \
  org.jetbrains.kotlin.cli.jvm.K2JVMCompiler "@$t/kotlinc.args"
