#!/usr/bin/env bash
# Starts the stand-in game with the mod through the stand-in loader, in the current directory (the
# game directory). Build first with `mvn -B verify`. EXTRA_CP goes first on the class path.
# Usage: start.sh --uuid <uuid> [translation.key=value ...]
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
exec java -javaagent:"$here/stubs/target/stubs-1.0.0.jar" \
  -cp "${EXTRA_CP:+$EXTRA_CP:}$here/mod/target/wildfireoverlimits-1.0.0.jar:$(cat "$here/mod/target/classpath.txt")" \
  net.minecraft.client.main.Main "$@"
