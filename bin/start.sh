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

bash bin/db-setup.sh

# a TACACS+ server replacement (stubs) for remote logins, started when TACACS_USERS names its users
# ("user:password[:profile] ..."), on 127.0.0.1:TACACS_PORT (4949) with the shared secret TACACS_SECRET
if [ -n "${TACACS_USERS:-}" ]; then
  # shellcheck disable=SC2086
  java -cp "$BUILD_DIR/classes" org.standin.tacacs.StandInTacacsServer "${TACACS_PORT:-4949}" "${TACACS_SECRET:?set TACACS_SECRET}" $TACACS_USERS &
fi

# java.security.acl.Group, gone from the JDK since 14, on the boot class path (stubs/src/acl; the login module needs it)
ACL="$BUILD_DIR/acl"
if [ ! -f "$ACL/java/security/acl/Group.class" ] || [ stubs/src/acl/java/security/acl/Group.java -nt "$ACL/java/security/acl/Group.class" ]; then
  mkdir -p "$ACL" && javac -d "$ACL" stubs/src/acl/java/security/acl/Group.java
fi
JAVA_OPTS="-Xbootclasspath/a:$ACL ${JAVA_OPTS:-}"
# the first administrator, created at the first start: JMP_ADMIN_USER and JMP_ADMIN_PASSWORD (no spaces)
JAVA_OPTS="$JAVA_OPTS ${JMP_ADMIN_USER:+-Djmp.admin.user=$JMP_ADMIN_USER} ${JMP_ADMIN_PASSWORD:+-Djmp.admin.password=$JMP_ADMIN_PASSWORD}"

# STANDIN_DEVICES=<file> (e.g. stubs/standin-devices.txt): start the stand-in managed devices listed there first
# (org.standin.device.StandInDevices; one SNMP agent and SSH/NETCONF server per address; STANDIN_DEVICE_SSH_PORT, 22).
if [ -n "${STANDIN_DEVICES:-}" ]; then
  java -Dstandin.device.sshPort="${STANDIN_DEVICE_SSH_PORT:-22}" -cp "$BUILD_DIR/classes:$(cat "$BUILD_DIR/classpath.txt")" \
    org.standin.device.StandInDevices "$STANDIN_DEVICES" &
fi

exec java --add-opens=java.base/java.io=ALL-UNNAMED --add-opens=java.base/java.lang=ALL-UNNAMED ${JAVA_OPTS:-} \
  -Dstandin.http.port="${HTTP_PORT:-8080}" -Dstandin.remoting.port="${REMOTING_PORT:-4447}" \
  -Dstandin.db.url="${DB_URL:-jdbc:mariadb://127.0.0.1:3306/jmp?user=jmp&password=jmp}" \
  -cp "$BUILD_DIR/classes:$(cat "$BUILD_DIR/classpath.txt")" org.jboss.standin.StandInHost
