#!/usr/bin/env bash
# Starts the RADIUS server of the remote-login test (RemoteAuthClientTest): Debian's freeradius with
# its stock configuration copied aside, one client (127.0.0.1, RADIUS_SECRET) and one user
# (RADIUS_USER / RADIUS_PASSWORD), on 127.0.0.1 port 1812. The test finds it through RADIUS_HOST.
set -euo pipefail
RADIUS_SECRET=${RADIUS_SECRET:-jmp-test-secret}
RADIUS_USER=${RADIUS_USER:-jmpradius}
RADIUS_PASSWORD=${RADIUS_PASSWORD:-jmp-radius-pass}
DIR=${RADIUS_DIR:-/tmp/jmp-radius}

if ! command -v freeradius >/dev/null; then
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq freeradius >/dev/null
fi

# a server this script started before is stopped first
if [ -f "$DIR/radiusd.pid" ]; then
  kill "$(cat "$DIR/radiusd.pid")" 2>/dev/null || true
  sleep 1
fi
rm -rf "$DIR"
cp -a /etc/freeradius/3.0 "$DIR"
cat > "$DIR/clients.conf" <<CONF
client jmptest {
	ipaddr = 127.0.0.1
	secret = $RADIUS_SECRET
}
CONF
printf '%s Cleartext-Password := "%s"\n\n' "$RADIUS_USER" "$RADIUS_PASSWORD" \
  | cat - "$DIR/mods-config/files/authorize" > "$DIR/authorize.new"
mv "$DIR/authorize.new" "$DIR/mods-config/files/authorize"
chown -R freerad:freerad "$DIR"
chmod 750 "$DIR"
sed -i "s|^pidfile = .*|pidfile = $DIR/radiusd.pid|" "$DIR/radiusd.conf"

# freeradius returns once it listens
freeradius -d "$DIR" -l "$DIR/radius.log"
radtest "$RADIUS_USER" "$RADIUS_PASSWORD" 127.0.0.1 0 "$RADIUS_SECRET" | grep -q Access-Accept
echo "freeradius ready on 127.0.0.1:1812"
