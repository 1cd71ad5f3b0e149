#!/usr/bin/env bash
# Android build steps Maven has no plugin for; exec-maven-plugin runs this in generate-sources.
#  1. unzips the AARs that dependency:build-classpath listed in target/aar/ and puts their classes
#     into target/classes (test-only AARs into target/test-classes);
#  2. runs Debian's aapt over the app's manifest, res/ and assets/ plus the AARs' res/ (app first,
#     then the AARs in Maven's order): R.java for the app and for every library package that has
#     resources (library classes read their own R at run time), and the resource apk;
#  3. writes the file that tells Robolectric where the manifest, the apk and the R package are.
# Needs: apt-get install -y aapt android-framework-res unzip
# Usage: android-prep.sh <project basedir> <build directory>
set -euo pipefail
BASE=${1:?basedir}
T=${2:?build directory}
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
AAR=$T/aar
GEN=$T/generated-sources/r
APK=$T/resources.ap_
# packages whose R the app's own code imports besides its own
OWN_EXTRA=com.hyphenate.easeui

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-prep: $tool missing; apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing; apt-get install -y android-framework-res" >&2; exit 1; }

package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
# build-classpath writes one ':'-separated line without a final newline
list_aars() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }
list_aars "$AAR/main.txt" > "$AAR/main.lst"
list_aars "$AAR/test.txt" | { grep -vxF -f "$AAR/main.lst" || true; } > "$AAR/test.lst"

unpack() { # <list> <subdir> <classes dir>: prints the unpacked directories in list order
  local n=0 aar dir jar
  mkdir -p "$3"
  while read -r aar; do
    n=$((n + 1))
    dir=$AAR/$2/$(printf %02d "$n")-$(basename "$aar" .aar)
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      touch "$dir/.done"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
    done
    echo "$dir"
  done < "$1"
}
unpack "$AAR/main.lst" main "$T/classes" > "$AAR/main.dirs"
unpack "$AAR/test.lst" test "$T/test-classes" > "$AAR/test.dirs"
mapfile -t DIRS < "$AAR/main.dirs"

APP_PACKAGE=$(package_of "$MANIFEST")
res=(); assets=(); extra=$OWN_EXTRA
[ -d "$BASE/src/main/res" ] && res+=(-S "$BASE/src/main/res")
[ -d "$BASE/src/main/assets" ] && assets+=(-A "$BASE/src/main/assets")
for d in "${DIRS[@]}"; do
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  [ -n "$(ls -A "$d/assets" 2>/dev/null)" ] && assets+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    p=$(package_of "$d/AndroidManifest.xml")
    case ":$extra:$APP_PACKAGE:" in *":$p:"*) ;; *) extra=$extra:$p ;; esac
  fi
done
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" --extra-packages "$extra" -F "$APK"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
echo "android-prep: $(wc -l < "$AAR/main.lst") AARs, $(wc -l < "$AAR/test.lst") test-only AARs, R for $APP_PACKAGE:$extra -> $APK"
