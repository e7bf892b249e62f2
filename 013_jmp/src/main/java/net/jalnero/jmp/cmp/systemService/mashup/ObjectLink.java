/*
 * Declares operations for linking and unlinking objects identified by moid strings under a link
 * type, and for reading link information by path.
 */
package net.jalnero.jmp.cmp.systemService.mashup;

import java.util.ArrayList;

public interface ObjectLink
{
    int linkObjectByMoid(String caller, String toLink, String inLinkType);
    void unlinkObjectByMoid(String toDelink, String inLinkType);
    void unlinkAllObjectsByMoid(String tdoDelinkAll);
    ObjectLinkInfo getLinkInfo(String path, String inLinkType);
    ObjectLinkInfo getLinkHeading(String path, String inLinkType);
    ArrayList<ObjectLinkInfo> getAllLinkInfos(String path);
    

}
;
