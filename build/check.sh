#!/usr/bin/env bash
# Developer aid: compiles main (and stubs) with javac into a temp dir and prints the errors,
# without touching target/classes. Run `mvn -q generate-sources` first (R and AAR classes).
cd "$(dirname "$0")/.." || exit 1
[ -f target/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
out=$(mktemp -d)
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d "$out" -cp "target/classes:$(cat target/cp.txt)" \
    $(find src/main/java stubs/java target/generated-sources/r -name '*.java' 2>/dev/null) 2>&1
rm -rf "$out"
