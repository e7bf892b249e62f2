/*
 * Plain stand-in for managed network devices: starts one stand-in device (SNMP agent and SSH/NETCONF server) per
 * line of the device list named by the system property standin.devices (lines "address host-name serial model
 * os-version user password community"; '#' starts a comment). Settings: standin.device.sshPort (22),
 * standin.device.snmpPort (161), standin.device.rebootSeconds (5).
 */
package org.standin.device;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class StandInDevices {

    private final List<StandInDevice> devices = new ArrayList<StandInDevice>();
    private final List<StandInSnmpAgent> agents = new ArrayList<StandInSnmpAgent>();
    private final List<StandInSshServer> servers = new ArrayList<StandInSshServer>();

    /** Reads the device list and starts each device's agent and server. */
    public static StandInDevices start(String listFile) throws IOException {
        StandInDevices all = new StandInDevices();
        int sshPort = Integer.getInteger("standin.device.sshPort", 22);
        int snmpPort = Integer.getInteger("standin.device.snmpPort", 161);
        long rebootMillis = Integer.getInteger("standin.device.rebootSeconds", 5) * 1000L;
        for (String line : Files.readAllLines(Paths.get(listFile), StandardCharsets.UTF_8)) {
            String l = line.replaceAll("#.*", "").trim();
            if (l.isEmpty()) {
                continue;
            }
            StandInDevice device = new StandInDevice(l);
            device.network = all.devices;
            StandInSnmpAgent agent = new StandInSnmpAgent(device, snmpPort);
            agent.start();
            StandInSshServer server = new StandInSshServer(device, sshPort, rebootMillis);
            server.start();
            all.devices.add(device);
            all.agents.add(agent);
            all.servers.add(server);
            System.out.println("stand-in device " + device.hostName() + " (" + device.serial + ") on " + device.address
                    + ": SNMP udp/" + snmpPort + ", NETCONF over SSH tcp/" + sshPort);
        }
        return all;
    }

    public List<StandInDevice> devices() {
        return devices;
    }

    public StandInDevice device(String address) {
        for (StandInDevice d : devices) {
            if (d.address.equals(address)) {
                return d;
            }
        }
        return null;
    }

    public void stop() throws IOException {
        for (StandInSnmpAgent a : agents) {
            a.stop();
        }
        for (StandInSshServer s : servers) {
            s.stop();
        }
    }

    public static void main(String[] args) throws Exception {
        String list = args.length > 0 ? args[0] : System.getProperty("standin.devices");
        if (list == null) {
            System.err.println("usage: StandInDevices <device list file> (or -Dstandin.devices=<file>)");
            System.exit(2);
        }
        start(list);
        Thread.currentThread().join();
    }
}
