#!/usr/bin/env bash
# Builds the game, starts the stand-in score and demo server (stubs/server) beside it, and opens
# the game in the MicroEmulator window. Needs a display: see the README for Xvfb.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/server/ScoreServer.java &
trap 'kill $!' EXIT
java -cp "target/BrickBreaker.jar:$(cat target/classpath.txt):src/main/emulator" org.microemu.app.Main \
    --device device/brickbreaker.xml --rms file \
    --propertiesjad target/BrickBreaker.jad MainMidlet
