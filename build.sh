#!/usr/bin/env bash
# Builds the app and runs its tests: `bash build.sh` (extra arguments go to mvn test).
# `bash build.sh run` builds it and starts the app instead (AppRun under Robolectric).
# 1. Maven copies the AARs; each is unpacked and its classes merged into target/aar-classes.jar.
# 2. aapt compiles src/main/res with the AARs' res into target/resources.ap_ and writes their R
#    classes (the app's own R.java is committed, its ids pinned in res/values/public.xml).
# 3. mvn test, with the aar-classes profile active now that the jar exists.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/aar-classes $T/aar-classes.jar $T/generated-sources/r
mvn -q -B dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=$T/aar
mkdir -p $T/aar-classes $T/generated-sources/r
res=() pkgs=()
for a in $T/aar/*.aar; do
    d=${a%.aar}
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d $T/aar-classes; fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # Debian's aapt rejects <id name="x"/>; it takes <item type="id" name="x"/>.
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf $T/aar-classes/META-INF
(cd $T/aar-classes && jar cf ../aar-classes.jar .)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm $T/generated-sources/r/com/britevel/accelerator/R.java
if [ "${1:-}" = run ]; then
    mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
else
    mvn -B test "$@"
fi
