package net.jalnero.jmp.cmp.nma;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Helpers that run NMA commands on one node or on a list of nodes and log each answer.
 */
public class NMAUtil {

    public static Logger logger = Logger.getLogger(NMAUtil.class);

    /**
     * Sends a prepared NMA command to its node and logs the answer.
     */
    public static NMAResponse sendNMACommand(NMACommand cmd) throws Exception {
        NMAResponse resp = cmd.execute();
        logger.info("NMAUtil: status = " + resp.getStatus() + " detail = " + resp.getDetail());
        return resp;
    }

    /**
     * Each String[] is {name} or {name, value}. A one-element array sends the name with an empty
     * value, and elements past the second are ignored. A null list sends no parameters.
     */
    public static NMAResponse executeNMACommand(String nodeIp, String command, List<String[]> param) throws Exception {

        NMACommand cmd = new NMACommand(nodeIp, command);
        if (param != null) {
            for (String[] p : param) {

                String value = null;
                if (p.length > 1) {

                    value = p[1];
                }
                cmd.addParam(p[0], value);
            }
        }

        logger.info("NMAUtil: send nma command to node = " + nodeIp);

        NMAResponse resp = cmd.execute();

        logger.info("NMAUtil: response = " + resp.toString());
        String detail = resp.getDetail();

        logger.info("NMAUtil: status = " + resp.getStatus() + " detail = " + detail);

        return resp;
    }

    /**
     * Runs the same command on all nodes in a cluster. This function is called with the
     * same parameters, for all server nodes in a cluster.
     *
     * If a command fails on a node, it can be set as to either continue or not
     * on error, using stopOnFailure, and stopOnException params.
     *
     * @param ipList List of IPs for all nodes that run have to execute the command
     * @param command Name of the NMA command that needs to be executed on all nodes
     * @param param Name-value pairs of parameters that are to be passed to every nma command
     * @param stopOnSuccess Sets a break on return of success from a node
     * @param stopOnFailure Sets a break on return of failure from a node
     * @param stopOnException Sets a break on an exception while communicating with a node
     * @return A map of NMAResponse's from each node on which the NMA command was executed
     * @throws Exception raised while communicating with a node
     *
     * @see executeNMACommand2
     */
    public static Map<String, NMAResponse> executeNMACommand (List<String> ipList,
                                                              String command,
                                                              List<String[]> param,
                                                              boolean stopOnSuccess,
                                                              boolean stopOnFailure,
                                                              boolean stopOnException) throws Exception {
        // Wraps the single parameter list as a one-element list. executeNMACommand2 then reuses it
        // for every node.
        List<List<String[]>> tempList = new ArrayList<List<String[]>>();
        tempList.add(param);
        return executeNMACommand2(ipList, command, tempList, stopOnSuccess, stopOnFailure, stopOnException);
    }

    /**
     * Runs the same command on all nodes of a cluster, with the consideration
     * that either the same set of parameters or different values of the same
     * parameters may be passed by each node.
     *
     * @param ipList List of IPs for all nodes that run have to execute the command
     * @param command Name of the NMA command that needs to be executed on all nodes
     * @param param List of Name-value pairs of parameters that are to be passed to every nma command
     * @param stopOnSuccess Sets a break on return of success from a node
     * @param stopOnFailure Sets a break on return of failure from a node
     * @param stopOnException Sets a break on an exception while communicating with a node
     * @return A map of NMAResponse's from each node on which the NMA command was executed
     * @throws Exception raised while communicating with a node
     */
    public static Map<String, NMAResponse> executeNMACommand2 (List<String> ipList,
                                                               String command,
                                                               List<List<String[]>> param,
                                                               boolean stopOnSuccess,
                                                               boolean stopOnFailure,
                                                               boolean stopOnException) throws Exception {
        // A null list gives null, not an empty map.
        if (ipList == null) {
            return null;
        }

        Map<String, NMAResponse> resultMap = new HashMap<String, NMAResponse>();

        Exception ex = null;
        // Declared outside the loop, so once the parameter lists run out the last one is reused.
        // For example, 3 IPs with 2 lists: the third node gets the second list. A null param sends
        // no parameters to any node.
        List<String[]> subParam = null;
        Iterator<List<String[]>> i = null;
        if (param != null) {
            i = param.iterator();
        }
        for (String ip : ipList) {
            if (i != null && i.hasNext()) {
                subParam = i.next();
            }

            try {
                NMAResponse resp = NMAUtil.executeNMACommand(ip, command, subParam);
                // Only nodes that answered are in the map. Nodes skipped after a break have no
                // entry.
                resultMap.put(ip, resp);

                // Only the exact statuses "SUCCESS" and "FAILURE" can stop the loop. Any other
                // status always continues to the next node.
                if (resp.getStatus().equals("SUCCESS") && stopOnSuccess) {
                    break;
                } else if (resp.getStatus().equals("FAILURE") && stopOnFailure) {
                    break;
                }
            } catch (Exception e) {
                logger.error("NMAUtil: error in running command on node "+ip);
                // Only the first exception is kept. Later ones are just logged.
                if (ex == null) {
                    ex = e;
                }
                if (!stopOnException) {
                    logger.error("NMAUtil: will finish running on all nodes, then print first error to occur");
                } else {
                    break;
                }
            }
        }

        // If any node threw, the responses already collected are dropped and only the first
        // exception reaches the caller.
        if (ex != null) {
            throw ex;
        }

        return resultMap;
    }
}
