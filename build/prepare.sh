#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies the sources that are in the build to
# target/src/java, puts each AAR's classes on the class path (target/classes), and links the
# app's and the AARs' resources with Debian's aapt2 into R classes and the resource package
# that Robolectric reads. Argument: the list of files left out of the build.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
excluded=${1:-$base/build/excluded.txt}
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/classes"
mkdir -p "$t/src/java" "$t/classes" "$t/aar-classes" "$t/flat" "$t/aar-res"

# 1. Sources, less the list (lines are paths from the project root; # starts a comment).
#    Stand-ins for libraries that no registry serves (stubs/java) are compiled with them.
rm -rf "$t/src/java" && cp -a "$base/src/main/java" "$t/src/java"
[ -d "$base/stubs/java" ] && cp -a "$base/stubs/java/." "$t/src/java/"
rm -f "$t/src/java/com/ixvinix/myVideo/R\$drawable.java"
{ grep -v '^\s*#' "$excluded" 2>/dev/null || true; } | sed -e 's/\s*#.*$//' | sed -n 's#^src/main/java/##p' | (cd "$t/src/java" && xargs -r rm -f)
# The network module's Java files are in folder myVideo but package myvideo: kotlinc finds Java
# sources only in the folder of their package.
for f in $(grep -rl '^package com\.ixvinix\.myvideo' "$t/src/java/com/ixvinix/myVideo" --include=*.java || true); do
  d=$t/src/java/$(sed -n 's/^package \([a-zA-Z0-9_.]*\).*/\1/p' "$f" | head -1 | tr . /)
  mkdir -p "$d" && mv "$f" "$d/"
done

# 2. AARs unpacked; their classes on the class path (target/aar-classes).
for a in $(tr ':' ' ' < "$t/aars.txt"); do
  n=$(basename "$a" .aar)
  d=$t/aars/$n
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/aar-classes"
  done
done


# 3. Resources. AAR res that API 29's aapt2 can't read is mended: no android:lStar, no -v30+
#    folders, <macro> values inlined.
pkgs=""
for d in "$t"/aars/*/; do
  n=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  [ -d "$d/res" ] || continue
  [ -f "$t/flat/$n.zip" ] && continue
  rm -rf "$t/aar-res/$n" && cp -r "$d/res" "$t/aar-res/$n"
  find "$t/aar-res/$n" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  python3 "$base/build/mend_res.py" "$t/aar-res/$n"
  aapt2 compile --dir "$t/aar-res/$n" -o "$t/flat/$n.zip"
done
aapt2 compile --dir "$base/src/main/res" -o "$t/flat/app.zip"
extra="com.ixvinix:com.ixvinix.foundation:com.ixvinix.mediaselection:com.ixvinix.promotion:com.ixvinix.register"
extra="$extra:com.ixvinix.base.video:com.twmbase.framework:com.example.twmcorelib:com.TWMoivePromotion.twmvoddb"
extra="$extra$pkgs"
libs=$(ls "$t"/flat/*.zip | grep -v '/app.zip$' | sed 's/^/-R /' | tr '\n' ' ')
aapt2 link -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" $libs -R "$t/flat/app.zip" \
  --auto-add-overlay --java "$t/src/java" --extra-packages "$extra" -o "$t/resources.ap_" \
  --min-sdk-version 24 --target-sdk-version 34 --no-version-vectors
# android:lStar (API 31) is not in the framework that aapt2 links against: the index that the
# libraries read for it names the slot of their own lStar attribute, which they read in its place.
find "$t/src/java" -name R.java -exec sed -i 's/^\(\s*public static final int ColorStateListItem_\)lStar=\([0-9]*\);/&\n\1android_lStar=\2;/' {} +

# 4. What Robolectric reads in its default (binary) resource mode.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.ixvinix.myVideo
PROPS
