#!/usr/bin/env bash
# android-prep.sh — turn the AARs that Maven downloaded into things a plain JVM build can use.
#
# Called by exec-maven-plugin in the generate-sources phase (see pom.xml), after
# maven-dependency-plugin has copied every <type>aar</type> dependency into $AAR_DIR.
#
#  1. unpacks each AAR (classes.jar, libs/*.jar, res/, AndroidManifest.xml, R.txt, assets/)
#  2. unpacks classes.jar + libs/*.jar of every AAR into target/classes, so that kotlinc, javac,
#     surefire and exec all see them (Maven itself never puts an AAR on a class path)
#  3. compiles the app's res + every library's res with aapt2 and links them once (app last = highest
#     priority, --auto-add-overlay) against framework-res.apk (API 29), producing
#       - target/app-resources.ap_       compiled resources + binary manifest (read by Robolectric)
#       - target/R.txt                   the app's symbol table (final ids)
#       - target/generated-sources/r/    R.java for the app package and for every library package
#                                        whose R class is referenced by library bytecode, compiled
#                                        here (javac) straight into target/classes
#  4. writes com/android/tools/test_config.properties (into target/test-classes) telling
#     Robolectric where the resource APK and manifest are.
#
# Usage: android-prep.sh <project.basedir> <project.build.directory>
# Env:   AAPT2 (default aapt2), AAPT2_COMPILE_FLAGS (e.g. --legacy), ANDROID_JAR (default /usr/share/android-framework-res/framework-res.apk),
#        MIN_SDK (21), TARGET_SDK (34): used only where the manifest has no <uses-sdk>,
#        ANDROID_PREP_VERBOSE=1 prints the aapt2 link command,
#        APP_R_PACKAGES: project packages (besides the manifest's) that get an R class with the app's ids
set -euo pipefail

BASEDIR=$(cd "${1:?basedir}" && pwd)
TARGET=${2:?build directory}
mkdir -p "$TARGET"; TARGET=$(cd "$TARGET" && pwd)

AAPT2=${AAPT2:-aapt2}
JAVAC=${JAVAC:-${JAVA_HOME:+$JAVA_HOME/bin/}javac}
AAPT2_COMPILE_FLAGS=${AAPT2_COMPILE_FLAGS:-}
ANDROID_JAR=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
MIN_SDK=${MIN_SDK:-21}
TARGET_SDK=${TARGET_SDK:-34}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

AAR_DIR=$TARGET/aar                   # filled by maven-dependency-plugin:copy-dependencies
UNPACK=$TARGET/aar-unpacked
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/r
APK=$TARGET/app-resources.ap_
TEST_CONFIG_DIR=$TARGET/test-classes/com/android/tools
STAMP=$TARGET/android-prep.stamp

for tool in "$AAPT2" unzip; do
  command -v "$tool" >/dev/null || { echo "android-prep: '$tool' not found (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$ANDROID_JAR" ] || { echo "android-prep: $ANDROID_JAR missing (apt-get install -y android-framework-res)" >&2; exit 1; }
[ -d "$AAR_DIR" ] || { echo "android-prep: $AAR_DIR missing (maven-dependency-plugin did not run?)" >&2; exit 1; }

# ---- up-to-date check: skip everything if no input changed since the last successful run ----
# inputs: the AAR set (content checksums; pom.xml wipes and re-copies target/aar on every build),
# this script, and the app's manifest/res/assets (mtimes)
fingerprint=$( (cd "$AAR_DIR" && cksum -- *.aar | sort -k3); cksum < "$0")
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -f "$TEST_CONFIG_DIR/test_config.properties" ] \
   && [ "$fingerprint" = "$(cat "$STAMP")" ] \
   && [ -z "$(find "$MANIFEST" "$APP_RES" "$APP_ASSETS" -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  echo "android-prep: up to date"
  exit 0
fi

# unzip exits 11 when an -x pattern matched nothing: that is fine
unz() { local rc=0; unzip -qq -o "$@" 2>/dev/null || rc=$?; if [ $rc -ne 0 ] && [ $rc -ne 11 ]; then echo "android-prep: unzip $* failed ($rc)" >&2; exit 1; fi; }

# target/classes is rebuilt from scratch: library classes first (here), app classes later (kotlinc/javac)
rm -rf "$UNPACK" "$GEN" "$APK" "$CLASSES" "$STAMP"
mkdir -p "$UNPACK" "$CLASSES" "$GEN" "$TEST_CONFIG_DIR"

# ---- 1+2: unpack AARs; put their classes into target/classes ----
declare -A lib_rtxt=()
res_dirs=()
lib_assets=()
lib_pkgs=()
services_tmp=$UNPACK/.services
mkdir -p "$services_tmp"
for aar in $(ls "$AAR_DIR"/*.aar | sort); do
  name=$(basename "$aar" .aar)
  dir=$UNPACK/$name
  mkdir -p "$dir"
  unz "$aar" -d "$dir" -x 'lint.jar' 'annotations.zip' 'jni/*' 'prefab/*'
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # META-INF/services/* of different libraries may collide: collect, then concatenate below
    unz "$jar" -d "$CLASSES" -x 'META-INF/services/*' 'META-INF/MANIFEST.MF' 'META-INF/*.version' \
      'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
    if unzip -l "$jar" 'META-INF/services/*' >/dev/null 2>&1; then
      mkdir -p "$services_tmp/$name"; unz "$jar" 'META-INF/services/*' -d "$services_tmp/$name"
    fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=("$dir/res"); fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then lib_assets+=(-A "$dir/assets"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  [ -n "$pkg" ] && lib_pkgs+=("$pkg")
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then
    # several AARs can share a package (e.g. navigation-ui and navigation-ui-ktx): keep the larger R.txt
    if [ -z "${lib_rtxt[$pkg]:-}" ] || [ "$(wc -l < "$dir/R.txt")" -gt "$(wc -l < "${lib_rtxt[$pkg]}")" ]; then
      lib_rtxt[$pkg]=$dir/R.txt
    fi
  fi
done
# concatenate service files
if compgen -G "$services_tmp/*/META-INF/services/*" >/dev/null; then
  mkdir -p "$CLASSES/META-INF/services"
  for f in $(cd "$services_tmp" && ls */META-INF/services/* | sed 's#^[^/]*/META-INF/services/##' | sort -u); do
    cat "$services_tmp"/*/META-INF/services/"$f" > "$CLASSES/META-INF/services/$f"
  done
fi

# ---- which library packages need an R class? those whose R is referenced from library bytecode ----
# (constant-pool strings such as androidx/appcompat/R$styleable; fixed-string search for each AAR package)
app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | sed 's/package="\(.*\)"/\1/')
printf '%s\n' "${lib_pkgs[@]}" | sort -u | sed 's#\.#/#g; s#$#/R$#' > "$UNPACK/.r-patterns"
referenced=$(find "$CLASSES" -name '*.class' -print0 | xargs -0 grep -a -h -o -F -f "$UNPACK/.r-patterns" 2>/dev/null \
             | sort -u | sed 's#/R\$$##; s#/#.#g' || true)
extra=()
for p in $referenced; do
  [ "$p" = "$app_pkg" ] || extra+=("$p")
done

# ---- 3: aapt2 (Debian's aapt package ships aapt2 next to aapt v1; v1 cannot read current AARs) ----
# compile every library's res/ and the app's res/ to .flata archives, then link them in one go:
# -R = overlay semantics, the LAST definition wins: libraries (sorted by group.artifact), then the app.
FLAT=$UNPACK/.flat
mkdir -p "$FLAT"
link_args=()
for dir in "${res_dirs[@]}"; do
  name=$(basename "$(dirname "$dir")")
  "$AAPT2" compile $AAPT2_COMPILE_FLAGS --dir "$dir" -o "$FLAT/$name.flata"
  link_args+=(-R "$FLAT/$name.flata")
done
if [ -d "$APP_RES" ]; then
  "$AAPT2" compile $AAPT2_COMPILE_FLAGS --dir "$APP_RES" -o "$FLAT/app.flata"
  link_args+=(-R "$FLAT/app.flata")
fi
asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")
asset_args+=("${lib_assets[@]}")
link_cmd=("$AAPT2" link -o "$APK"
  -I "$ANDROID_JAR"
  --manifest "$MANIFEST"
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK"
  "${link_args[@]}" --auto-add-overlay
  "${asset_args[@]}"
  --java "$GEN"
  --output-text-symbols "$TARGET/R.txt")
[ -n "${ANDROID_PREP_VERBOSE:-}" ] && echo "android-prep: ${link_cmd[*]}"
"${link_cmd[@]}"

# ---- 3b: R classes for library packages, then compile all R classes into target/classes ----
# Like AGP: each library package gets an R class holding the symbols of the library's own R.txt
# (its resources + those of its dependencies), with the final ids of the app's R.txt.
# Without an R.txt in the AAR, the library gets every symbol (what aapt2 --extra-packages would give).
gen_r() {  # gen_r <java package> <library R.txt or empty>
  local pkg=$1 filter=$2 out
  out=$GEN/$(tr . / <<<"$pkg")/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -v filter="$filter" '
    BEGIN { if (filter != "") while ((getline l < filter) > 0) { split(l, f, " "); keep[f[2] " " f[3]] = 1 } }
    filter != "" && !(($2 " " $3) in keep) { next }
    {
      t = $2
      if (!(t in seen)) { seen[t] = 1; order[++n] = t }
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); body[t] = body[t] "    public static final int[] " $3 " = " v ";\n" }
      else body[t] = body[t] "    public static final int " $3 " = " $4 ";\n"
    }
    END {
      print "/* generated by scripts/android-prep.sh from the app R.txt */"
      print "package " pkg ";"
      print "public final class R {"
      print "  private R() {}"
      for (i = 1; i <= n; i++) {
        t = order[i]
        print "  public static final class " t " {"
        print "    private " t "() {}"
        printf "%s", body[t]
        print "  }"
      }
      print "}"
    }' "$TARGET/R.txt" > "$out"
}
for p in "${extra[@]}"; do
  gen_r "$p" "${lib_rtxt[$p]:-}"
done
# the project's own packages that use their own R (APP_R_PACKAGES, from pom.xml): every symbol, the app's ids
for p in ${APP_R_PACKAGES:-}; do
  gen_r "$p" ""
done
find "$GEN" -name R.java > "$UNPACK/.r-sources"
"$JAVAC" -nowarn -encoding UTF-8 --release 17 -implicit:none -d "$CLASSES" @"$UNPACK/.r-sources"

# ---- 4: tell Robolectric where the resources are ----
cat > "$TEST_CONFIG_DIR/test_config.properties" <<EOF
# generated by scripts/android-prep.sh
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
EOF

printf '%s\n' "$fingerprint" > "$STAMP"
echo "android-prep: $(ls "$AAR_DIR" | wc -l) AARs, R classes for $app_pkg ${APP_R_PACKAGES:-} + ${#extra[@]} library packages, $APK"
