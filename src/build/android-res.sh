#!/usr/bin/env bash
# Usage: android-res.sh APP_PACKAGE EXTRA_PACKAGES
# Run by Maven (exec-maven-plugin, generate-sources) from the project dir, after
# dependency:copy-dependencies has put every AAR (transitive too) in target/aars/<scope>/.
set -euo pipefail
app_pkg=$1; extra=$2
t=$PWD/target; aars=$t/aars
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $fw ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# sources: src/main/java minus the files in src/build/excluded.txt (not yet in the build), plus stubs/,
# linked into one tree that javac and Kotlin both read (kotlin-maven-plugin has no excludes)
src=$t/main-src; rm -rf "$src"; mkdir -p "$src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's#^\./##' | sort > $t/all-sources.txt
grep -v -e '^#' -e '^[[:space:]]*$' src/build/excluded.txt | sort > $t/excluded-sources.txt || true
comm -23 $t/all-sources.txt $t/excluded-sources.txt | while read -r f; do
  mkdir -p "$src/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$src/$f"
done
if [ -d stubs ]; then
  (cd stubs && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's#^\./##' | while read -r f; do
    mkdir -p "$src/$(dirname "$f")"; ln -s "$PWD/stubs/$f" "$src/$f"
  done
fi

res=(-S src/main/res); pkgs=$extra
for aar in $aars/*/*.aar; do
  [ -f "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")"); d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")          # an AAR is a zip; jar is always in the JDK
  # classes: main-scope AARs into target/aar-classes (copied to target/classes below), test-only ones
  # (androidx.test:monitor, needed by Robolectric) straight into target/test-classes
  dest=$t/aar-classes; [ "$scope" = test ] && dest=$t/test-classes
  case "$aar" in */refresh-*.aar)   # built on the support library: map its names to AndroidX like Jetifier
    java -cp $t/kotlin-plugins/asm.jar:$t/kotlin-plugins/asm-commons.jar src/build/Relocate.java \
      "$d/classes.jar" "$d/classes-x.jar" support && mv "$d/classes-x.jar" "$d/classes.jar";; esac
  mkdir -p "$dest"; [ -f "$d/classes.jar" ] && (cd "$dest" && jar xf "$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$dest" && jar xf "$j"); done
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ]; then
    # aapt 1 knows <item type="id" name="x"/> but not the short <id name="x"/> that newer AARs carry;
    # android:lStar (API 31, androidx.core >= 1.7) is not in Debian's API-29 framework-res: drop its uses
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
    find "$d/res" -name '*.xml' -exec sed -i -E 's#[[:space:]]android:lStar="[^"]*"##g' {} +
    res+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
rm -f $t/aar-classes/META-INF/MANIFEST.MF $t/test-classes/META-INF/MANIFEST.MF
# javac and surefire read them from target/classes; Kotlin from a jar (see pom)
(cd $t/aar-classes && jar cf $t/aar-classes.jar .)
mkdir -p $t/classes && cp -r $t/aar-classes/. $t/classes/
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p $t/generated-sources/r $t/android
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I $fw \
  -J $t/generated-sources/r --extra-packages "$pkgs" \
  -F $t/android/resources.ap_
# kotlinx.android.synthetic: the Maven Central kotlin-android-extensions jar is built for the embeddable compiler;
# relocate it for kotlin-maven-plugin's plain kotlin-compiler
kp=$t/kotlin-plugins
java -cp $kp/asm.jar:$kp/asm-commons.jar src/build/Relocate.java $kp/kae-embeddable.jar $kp/kotlin-android-extensions.jar
echo "aapt: R.java for $app_pkg:$pkgs"
