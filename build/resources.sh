#!/usr/bin/env bash
# Maven has no Android plugin here: this unpacks the AARs that copy-dependencies left in target/aars
# (and target/aars-test), puts their classes on the class path, makes R with Debian's aapt and the
# resources .ap_ that Robolectric reads, and builds the filter stand-in's native library.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r $T/native
exec 9>$T/.resources.lock && flock 9
RES_ARGS=() PACKAGES=()
for aar in $T/aars/*.aar $T/aars-test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out=$T/aar/$name
  dest=$T/classes
  case "$aar" in $T/aars-test/*) [ -e "$T/aars/$name.aar" ] && continue; dest=$T/test-classes ;; esac
  if [ ! "$out/.done" -nt "$aar" ]; then
  rm -rf "$out" && mkdir -p "$out" && unzip -qo "$aar" -d "$out"
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do [ -e "$jar" ] && { unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }; done
  if [ -d "$out/res" ]; then
  # aapt v1 rejects some newer resource forms; rewrite the unpacked copies.
  find "$out/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
    -e '/<attr name="android:lStar"\/>/d'
  find "$out/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
  fi
  touch "$out/.done"
  fi
  [ "$dest" = $T/classes ] && [ -d "$out/res" ] || continue
  RES_ARGS+=(-S "$out/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  [ "$pkg" != androidx.cardview ] && [ -n "$(find "$out/res" -type f | head -1)" ] && PACKAGES+=("$pkg")
done
extra=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_
# aapt's API-29 framework lacks android:lStar, which androidx.core reads: alias it to core's own lStar.
find $T/generated-sources/r -path '*androidx/core/R.java' -exec sed -i -E \
  's#(public static( final)? int ColorStateListItem_lStar\s*=\s*)([0-9]+);#\1\3;\n        public static final int ColorStateListItem_android_lStar = \3;#' {} +
gcc -shared -fPIC -o $T/native/libNativeImageProcessor.so stubs/native/NativeImageProcessor.c
