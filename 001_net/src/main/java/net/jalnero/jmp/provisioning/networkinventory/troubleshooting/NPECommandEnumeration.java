/*
 * Catalogues a fixed set of device troubleshooting commands, each constant supplying an XML RPC
 * request, a request id, a CLI-style display name, and an ordered map from column label to an
 * XPath expression that selects text from the reply. Most constants also add a StatusColumn entry
 * naming one of their own labels and the value it is expected to show; the two LDP constants add
 * none. Every constant overrides all four methods, so the enum-level bodies at the end act only as
 * fallbacks.
 */
package net.jalnero.jmp.provisioning.networkinventory.troubleshooting;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request ids are distinct across all constants, while the ingress and egress constants send the
 * very same RPC string, so the RPC alone cannot tell constants apart.
 */
public enum NPECommandEnumeration {

    GETMPLSLSPINFORMATIONINGRESS {
        @Override
        public String getRPC() {
            // The element carries no child arguments; the egress constant sends this exact string,
            // so the two differ only in request id, display name and XPaths.
            return "<get-mpls-lsp-information>\n" + "</get-mpls-lsp-information>\n";
        }

        @Override
        public String getRequestId() {
            return "MplsLspInformationIngress";
        }

        @Override
        public String getCommandDisplayName() {
            return "show mpls lsp ingress";
        }

        @Override
        public Map<String, String> getCommandMetaData() {
            // A new LinkedHashMap is built on every call, so each caller gets its own map and
            // iteration follows put order: Name, LSP State, Destination Address, then
            // StatusColumn.
            Map<String, String> cmdMetadata = new LinkedHashMap<String, String>();
            // Each value is a descendant XPath ending in text(); for ingress the fields sit under
            // rsvp-session/mpls-lsp, one level deeper than in the egress paths.
            cmdMetadata.put("Name", "//mpls-lsp-information/rsvp-session-data/rsvp-session/mpls-lsp/name/text()");
            cmdMetadata.put("LSP State", "//mpls-lsp-information/rsvp-session-data/rsvp-session/mpls-lsp/lsp-state/text()");
            cmdMetadata.put("Destination Address",
                    "//mpls-lsp-information/rsvp-session-data/rsvp-session/mpls-lsp/destination-address/text()");
            // The ColumnName part must equal a key put above, here LSP State, and desiredStatus
            // gives the text expected in that column; keep the two spellings identical when either
            // is renamed.
            cmdMetadata.put("StatusColumn", "ColumnName:LSP State, desiredStatus: Up");

            return cmdMetadata;

        }

    },

    GETMPLSLSPINFORMATIONEGRESS {
        @Override
        public String getRPC() {
            return "<get-mpls-lsp-information>\n" + "</get-mpls-lsp-information>\n";
        }

        @Override
        public String getRequestId() {
            return "MplsLspInformationEgress";
        }

        @Override
        public String getCommandDisplayName() {
            return "show mpls lsp egress";
        }

        @Override
        public Map<String, String> getCommandMetaData() {
            Map<String, String> cmdMetadata = new LinkedHashMap<String, String>();
            // Unlike ingress, these paths read name, lsp-state and destination-address directly
            // under rsvp-session, with no mpls-lsp step.
            cmdMetadata.put("Name", "//mpls-lsp-information/rsvp-session-data/rsvp-session/name/text()");
            cmdMetadata.put("LSP State", "//mpls-lsp-information/rsvp-session-data/rsvp-session/lsp-state/text()");
            cmdMetadata.put("Destination Address",
                    "//mpls-lsp-information/rsvp-session-data/rsvp-session/destination-address/text()");
            cmdMetadata.put("StatusColumn", "ColumnName:LSP State, desiredStatus: Up");
            return cmdMetadata;

        }

    },

    /**
     * Shares its Peer Address and Peer State XPaths with GETBGPNEIGHBORINFORMATION; only the RPC,
     * request id and display name differ, and the neighbor constant adds a Local AS column.
     */
    GETBGPSUMMARYINFORMATION {
        @Override
        public String getRPC() {
            return "<get-bgp-summary-information>\n" + "</get-bgp-summary-information>\n";
        }

        @Override
        public String getRequestId() {
            return "BgpSummaryInformation";
        }

        @Override
        public String getCommandDisplayName() {
            return "show bgp summary";
        }

        @Override
        public Map<String, String> getCommandMetaData() {
            Map<String, String> cmdMetadata = new LinkedHashMap<String, String>();
            cmdMetadata.put("Peer Address", "//bgp-information/bgp-peer/peer-address/text()");
            cmdMetadata.put("Peer State", "//bgp-information/bgp-peer/peer-state/text()");
            // The expected peer state here is Established rather than Up.
            cmdMetadata.put("StatusColumn", "ColumnName:Peer State, desiredStatus: Established");
            return cmdMetadata;
        }
    },

    GETOSPFNEIGHBORINFORMATION {
        @Override
        public String getRPC() {
            return "<get-ospf-neighbor-information>\n" + "</get-ospf-neighbor-information>\n";
        }

        @Override
        public String getRequestId() {
            return "OspfNeighborInformation";
        }

        @Override
        public String getCommandDisplayName() {
            return "show ospf neighbor";
        }

        @Override
        public Map<String, String> getCommandMetaData() {
            Map<String, String> cmdMetadata = new LinkedHashMap<String, String>();
            cmdMetadata.put("Interface Name", "//ospf-neighbor-information/ospf-neighbor/interface-name/text()");
            cmdMetadata.put("Neighbor Address", "//ospf-neighbor-information/ospf-neighbor/neighbor-address/text()");
            cmdMetadata.put("OSPF Neighbor State", "//ospf-neighbor-information/ospf-neighbor/ospf-neighbor-state/text()");
            // The expected value is Full, checked against the OSPF Neighbor State key put just
            // above.
            cmdMetadata.put("StatusColumn", "ColumnName:OSPF Neighbor State, desiredStatus: Full");
            return cmdMetadata;
        }
    },

    GETBGPNEIGHBORINFORMATION {
        @Override
        public String getRPC() {
            return "<get-bgp-neighbor-information>\n" + "</get-bgp-neighbor-information>\n";
        }

        @Override
        public String getRequestId() {
            return "BgpNeighborInformation";
        }

        @Override
        public String getCommandDisplayName() {
            return "show bgp neighbor";
        }

        @Override
        public Map<String, String> getCommandMetaData() {
            Map<String, String> cmdMetadata = new LinkedHashMap<String, String>();
            cmdMetadata.put("Peer Address", "//bgp-information/bgp-peer/peer-address/text()");
            cmdMetadata.put("Peer State", "//bgp-information/bgp-peer/peer-state/text()");
            // Local AS is put before StatusColumn, so it comes third in iteration order.
            cmdMetadata.put("Local AS", "//bgp-information/bgp-peer/local-as/text()");
            cmdMetadata.put("StatusColumn", "ColumnName:Peer State, desiredStatus: Established");
            return cmdMetadata;
        }
    },

    GETLDPINTERFACEINFORMATION {
        @Override
        public String getRPC() {
            return "<get-ldp-interface-information>\n" + "</get-ldp-interface-information>\n";
        }

        @Override
        public String getRequestId() {
            return "LdpInterfaceInformation";
        }

        @Override
        public String getCommandDisplayName() {
            return "show ldp interface";
        }

        public Map<String, String> getCommandMetaData() {
            Map<String, String> cmdMetadata = new LinkedHashMap<String, String>();
            cmdMetadata.put("Interface Name", "//ldp-interface-information/ldp-interface/interface-name/text()");
            // The neighbor count is selected as text like every other value; the map carries no
            // numeric type.
            cmdMetadata.put("LDP Neighbor Count", "//ldp-interface-information/ldp-interface/ldp-neighbor-count/text()");
            return cmdMetadata;
        }
    },

    GETLDPNEIGHBORINFORMATION {
        @Override
        public String getRPC() {
            return "<get-ldp-neighbor-information>\n" + "</get-ldp-neighbor-information>\n";
        }

        @Override
        public String getRequestId() {
            return "LdpNeighborInformation";
        }

        @Override
        public String getCommandDisplayName() {
            return "show ldp neighbor";
        }

        public Map<String, String> getCommandMetaData() {
            Map<String, String> cmdMetadata = new LinkedHashMap<String, String>();
            cmdMetadata.put("Interface Name", "//ldp-neighbor-information/ldp-neighbor/interface-name/text()");
            cmdMetadata.put("Neighbor Address", "//ldp-neighbor-information/ldp-neighbor/ldp-neighbor-address/text()");
            cmdMetadata.put("Remaining Time", "//ldp-neighbor-information/ldp-neighbor/ldp-remaining-time/text()");
            return cmdMetadata;
        }
    },

    /**
     * Reads the same rsvp-session fields as the egress constant, but rooted at
     * rsvp-session-information, matching the different RPC this constant sends.
     */
    GETRSVPSESSIONINFORMATION {
        @Override
        public String getRPC() {
            return "<get-rsvp-session-information>\n" + "</get-rsvp-session-information>\n";
        }

        @Override
        public String getRequestId() {
            return "RsvpSessionInformation";
        }

        @Override
        public String getCommandDisplayName() {
            return "show rsvp session";
        }

        @Override
        public Map<String, String> getCommandMetaData() {
            Map<String, String> cmdMetadata = new LinkedHashMap<String, String>();
            cmdMetadata.put("Name", "//rsvp-session-information/rsvp-session-data/rsvp-session/name/text()");
            cmdMetadata.put("LSP State", "//rsvp-session-information/rsvp-session-data/rsvp-session/lsp-state/text()");
            cmdMetadata.put("Destination Address",
                    "//rsvp-session-information/rsvp-session-data/rsvp-session/destination-address/text()");
            cmdMetadata.put("StatusColumn", "ColumnName:LSP State, desiredStatus: Up");
            return cmdMetadata;

        }
    },

    GETRSVPINTERFACEINFORMATION {
        @Override
        public String getRPC() {
            return "<get-rsvp-interface-information>\n" + "</get-rsvp-interface-information>\n";
        }

        @Override
        public String getRequestId() {
            return "RsvpInterfaceInformation";
        }

        @Override
        public String getCommandDisplayName() {
            return "show rsvp interface";
        }

        @Override
        public Map<String, String> getCommandMetaData() {
            Map<String, String> cmdMetadata = new LinkedHashMap<String, String>();
            cmdMetadata.put("Interface Name", "//rsvp-interface-information/rsvp-interface/interface-name/text()");
            cmdMetadata.put("RSVP Status", "//rsvp-interface-information/rsvp-interface/rsvp-status/text()");
            // The three bandwidth values come from the nested rsvp-telink element of each
            // rsvp-interface, while name and status come from rsvp-interface itself.
            cmdMetadata.put("Static Bandwidth", "//rsvp-interface-information/rsvp-interface/rsvp-telink/static-bandwidth/text()");
            cmdMetadata.put("Available Bandwidth",
                    "//rsvp-interface-information/rsvp-interface/rsvp-telink/available-bandwidth/text()");
            cmdMetadata.put("Total Reserved Bandwidth",
                    "//rsvp-interface-information/rsvp-interface/rsvp-telink/total-reserved-bandwidth/text()");
            // Five data columns precede StatusColumn here, the most of any constant.
            cmdMetadata.put("StatusColumn", "ColumnName:RSVP Status, desiredStatus: Up");

            return cmdMetadata;
        }
    },

    GETISISADJECANCYINFORMATION {
        @Override
        public String getRPC() {
            return "<get-isis-adjacency-information>\n" + "</get-isis-adjacency-information>\n";
        }

        @Override
        public String getRequestId() {
            return "IsIsAdjecancyInformation";
        }

        @Override
        public String getCommandDisplayName() {
            return "show isis adjacency";
        }

        @Override
        public Map<String, String> getCommandMetaData() {
            Map<String, String> cmdMetadata = new LinkedHashMap<String, String>();
            cmdMetadata.put("Interface Name", "//isis-adjacency-information/isis-adjacency/interface-name/text()");
            cmdMetadata.put("Adjacancy State", "//isis-adjacency-information/isis-adjacency/adjacency-state/text()");
            cmdMetadata.put("System Name", "//isis-adjacency-information/isis-adjacency/system-name/text()");
            // ColumnName repeats the Adjacancy State key exactly as spelled in the put above.
            cmdMetadata.put("StatusColumn", "ColumnName:Adjacancy State, desiredStatus: Up");
            return cmdMetadata;
        }
    };

    /**
     * Declaring these here is what makes the methods callable through the enum type; each constant
     * above overrides all four, so these bodies run only for a constant that leaves one out.
     */
    public String getRPC() {
        return "";
    };

    public String getRequestId() {
        return "";
    };

    public String getCommandDisplayName() {
        return "";
    };

    /**
     * Returns null rather than an empty map, so a constant relying on this default would hand its
     * callers null.
     */
    public Map<String, String> getCommandMetaData() {
        return null;
    };
}
