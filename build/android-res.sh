#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources).
# Needs Debian's `aapt` (ships /usr/bin/aapt2) and `android-framework-res` (API 29 framework-res.apk), and unzip.
#  1. unzip each .aar copied by maven-dependency-plugin; classes.jar (+ libs/*.jar) -> target/classes
#     (test-scope .aar -> target/test-classes)
#  2. aapt2 compile the AARs' res/ and the app's res/
#  3. aapt2 link twice: pass 1 only learns real names; pass 2 pins every id of the checked-in R.java (--stable-ids)
#     and writes target/app.ap_ (the resource apk Robolectric loads) + R.java of each library package and of the
#     AI module (com.selviro.ai, whose resources live in the app's res/)
#  4. check that the checked-in R.java agrees with what aapt2 assigned
#  5. javac the library R classes into target/classes (the app keeps its checked-in R.java)
#  6. write Robolectric's com/android/tools/test_config.properties into target/test-classes
set -euo pipefail
T=${1:-target}
SRC=${2:-src/main}
HERE=$(cd "$(dirname "$0")" && pwd)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt2 >/dev/null || [ ! -f "$FW" ] || ! command -v unzip >/dev/null; then
  echo "android-res.sh: needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1
fi
W=$T/android
rm -rf "$W"; mkdir -p "$W/aar" "$W/aar-test" "$W/flat" "$W/gen" "$T/classes" "$T/test-classes/com/android/tools"

# 1. AARs
unpack() { # aar dest-dir classes-dir
  local d="$2/$(basename "$1" .aar)"
  mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi
  done
  rm -f "$3/META-INF/MANIFEST.MF"
}
for a in "$T"/aar/*.aar; do unpack "$a" "$W/aar" "$T/classes"; done
for a in "$T"/aar-test/*.aar; do [ -f "$a" ] && unpack "$a" "$W/aar-test" "$T/test-classes"; done

# 2. aapt2 compile (each library is an overlay, in file-name order; the app comes last and wins)
LIBS=(); PKGS=()
for d in "$W"/aar/*/; do
  d=${d%/}
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # android:lStar is API 31; Debian's framework-res.apk is API 29 -> drop it here, put it back into R below
  { grep -rl 'name="android:lStar"' "$d/res" || true; } | xargs -r sed -i '/<attr name="android:lStar"\/>/d'
  # API 31+ resource dirs name framework resources that Debian's API 29 framework-res.apk lacks: the lower ones serve
  find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
  # <macro> (material 1.11) is newer than Debian's aapt2: put each macro's value in place of @macro/name, drop the macros
  if grep -rq '<macro ' "$d/res"; then
    grep -rh '<macro ' "$d/res" | sed 's/.*name="\([^"]*\)">\(.*\)<\/macro>.*/\1 \2/' > "$W/macros.txt"
    grep -rl '@macro/' "$d/res" | xargs -r perl -i -e 'open M, "'"$W/macros.txt"'"; while (<M>) { chomp; my ($k, $v) = split / /, $_, 2; $m{$k} = $v }
      while (<>) { 1 while s/\@macro\/(\w+)/$m{$1}/g; print unless /<macro /; }'
  fi
  aapt2 compile --dir "$d/res" -o "$W/flat/$(basename "$d").zip"
  LIBS+=(-R "$W/flat/$(basename "$d").zip")
done
aapt2 compile --dir "$SRC/res" -o "$W/flat/app.zip"
PKGS+=(com.selviro.ai)

# 3. aapt2 link
MANIFEST=$SRC/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
APP_R=${APP_PKG//.//}/R.java
ASSETS=(); if [ -d "$SRC/assets" ]; then ASSETS=(-A "$SRC/assets"); fi   # assets go into the apk Robolectric loads
link() { aapt2 link -I "$FW" --manifest "$MANIFEST" --auto-add-overlay "${LIBS[@]}" -R "$W/flat/app.zip" "${ASSETS[@]}" "$@"; }
link -o "$W/pass1.ap_" --emit-ids "$W/names.txt"
awk -f "$HERE/stable-ids.awk" "$W/names.txt" "$SRC/java/$APP_R" > "$W/stable-ids.txt" 2> "$W/not-pinned.txt"
link -o "$T/app.ap_" --stable-ids "$W/stable-ids.txt" --java "$W/gen" \
     --extra-packages "$(IFS=:; echo "${PKGS[*]}")"

# 4. every field of the checked-in R.java must have the value aapt2 gave it
awk -f "$HERE/r-fields.awk" "$W/gen/$APP_R" > "$W/r-aapt.txt"
awk -f "$HERE/r-fields.awk" "$SRC/java/$APP_R" | awk '
  FNR == NR { v[$1] = $2; next }
  !($1 in v) { print "R." $1 > "'"$W/no-resource.txt"'"; none++; next }
  v[$1] != $2 { print "android-res.sh: R." $1 " is " $2 " in R.java but " v[$1] " in aapt2 output"; bad = 1 }
  END { if (none) print "android-res.sh: warning: " none " R fields have no resource yet (target/android/no-resource.txt)"; exit bad }' "$W/r-aapt.txt" -

# 5. library and AI module R classes; put R.styleable.ColorStateListItem_android_lStar back (androidx.core reads it on API 31+)
find "$W/gen" -name R.java ! -path "*/$APP_R" > "$W/lib-r.txt"
xargs -a "$W/lib-r.txt" sed -i \
  -e '/int\[\] ColorStateListItem={/{n;s/0x0101031f, /0x0101031f, 0x01010647, /}' \
  -e 's/ColorStateListItem_alpha=2;/ColorStateListItem_alpha=3;\n    public static final int ColorStateListItem_android_lStar=2;/' \
  -e 's/ColorStateListItem_lStar=3;/ColorStateListItem_lStar=4;/'
if grep -q ColorStateListItem_lStar "$W/gen/androidx/core/R.java" 2>/dev/null \
   && ! grep -q ColorStateListItem_android_lStar=2 "$W/gen/androidx/core/R.java"; then
  echo "android-res.sh: the ColorStateListItem lStar patch no longer applies (androidx.core changed)" >&2; exit 1
fi
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$W/lib-r.txt"

# 6. Robolectric reads this from the test classpath
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(realpath "$MANIFEST")
android_resource_apk=$(realpath "$T/app.ap_")
android_custom_package=$APP_PKG
EOF
echo "android-res.sh: $(( ${#LIBS[@]} / 2 )) AAR res dirs, R for ${#PKGS[@]} library packages, $(wc -l < "$W/stable-ids.txt") ids pinned"
