#!/usr/bin/env bash
# Starts the program on the stand-in for the JBoss host (stubs/.../org/jboss/standin): builds if needed, brings up
# MariaDB (Debian's mariadb-server, database and user "jmp" for the MySqlDS datasource), then runs StandInHost.
# Settings: HTTP_PORT (8080), REMOTING_PORT (4447), DB_URL, BUILD_DIR (./target), JAVA_OPTS.
set -euo pipefail
cd "$(dirname "$0")/.."
BUILD_DIR=${BUILD_DIR:-$PWD/target}
MARK="$BUILD_DIR/classes/org/jboss/standin/StandInHost.class"

if [ ! -f "$MARK" ] || [ -n "$(find 0*/src stubs/src pom.xml -newer "$MARK" -print -quit)" ]; then
  mvn -B -q -DskipTests -DbuildDir="$BUILD_DIR" compile
fi
if [ ! -f "$BUILD_DIR/classpath.txt" ] || [ pom.xml -nt "$BUILD_DIR/classpath.txt" ]; then
  mvn -B -q -DbuildDir="$BUILD_DIR" dependency:build-classpath -Dmdep.outputFile="$BUILD_DIR/classpath.txt"
fi

if ! command -v mysqladmin >/dev/null; then
  if [ "$(id -u)" = 0 ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq && apt-get install -y -qq mariadb-server >/dev/null
  else
    echo "mariadb-server is not installed (run as root once, or: sudo apt-get install mariadb-server)" >&2
  fi
fi
if command -v mysqladmin >/dev/null && ! mysqladmin ping --silent 2>/dev/null; then
  service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
  for _ in $(seq 30); do mysqladmin ping --silent 2>/dev/null && break; sleep 1; done
fi
if command -v mysql >/dev/null && [ -z "${DB_URL:-}" ]; then
  mysql -uroot <<'SQL' || echo "could not create database jmp (set DB_URL to reach another one)" >&2
CREATE DATABASE IF NOT EXISTS jmp;
CREATE USER IF NOT EXISTS 'jmp'@'localhost' IDENTIFIED BY 'jmp';
CREATE USER IF NOT EXISTS 'jmp'@'127.0.0.1' IDENTIFIED BY 'jmp';
GRANT ALL ON jmp.* TO 'jmp'@'localhost';
GRANT ALL ON jmp.* TO 'jmp'@'127.0.0.1';
SQL
fi

# part:host settings

# part:start settings

# part:login settings

# part:jobs settings

# part:devices settings
# STANDIN_DEVICES=<file> (e.g. stubs/standin-devices.txt): start the stand-in managed devices listed there first
# (org.standin.device.StandInDevices; one SNMP agent and SSH/NETCONF server per address; STANDIN_DEVICE_SSH_PORT, 22).
if [ -n "${STANDIN_DEVICES:-}" ]; then
  java -Dstandin.device.sshPort="${STANDIN_DEVICE_SSH_PORT:-22}" -cp "$BUILD_DIR/classes:$(cat "$BUILD_DIR/classpath.txt")" \
    org.standin.device.StandInDevices "$STANDIN_DEVICES" &
fi

# part:config settings

# part:other settings

# part:rest settings

exec java --add-opens=java.base/java.io=ALL-UNNAMED --add-opens=java.base/java.lang=ALL-UNNAMED ${JAVA_OPTS:-} \
  -Dstandin.http.port="${HTTP_PORT:-8080}" -Dstandin.remoting.port="${REMOTING_PORT:-4447}" \
  -Dstandin.db.url="${DB_URL:-jdbc:mariadb://127.0.0.1:3306/jmp?user=jmp&password=jmp}" \
  -cp "$BUILD_DIR/classes:$(cat "$BUILD_DIR/classpath.txt")" org.jboss.standin.StandInHost
