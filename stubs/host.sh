#!/usr/bin/env bash
# The example host (stubs/host/examplehost), standing in for the report servers and the ILM web
# application. After `mvn -B verify`: bash stubs/host.sh COMMAND ARGS... (README.md).
# JAVA_OPTS goes on to java: system properties are the host's settings.
set -euo pipefail
cd "$(dirname "$0")/.."
exec java --patch-module java.base=target/acl --add-exports java.base/java.security.acl=ALL-UNNAMED -Dlog4j.configuration=file:stubs/host/log4j.properties ${JAVA_OPTS:-} \
  -cp "target/classes:target/test-classes:$(cat target/classpath.txt)" examplehost.ExampleHost "$@"
