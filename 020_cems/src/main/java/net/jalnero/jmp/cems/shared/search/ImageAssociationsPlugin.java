/*
 * Fills the association field of image documents by looking up, in one query, the names of the
 * devices linked to each image id and joining them with commas. The same collection that comes in
 * is returned.
 */
package net.jalnero.jmp.cems.shared.search;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.cmp.search.datahandler.DataHandlePlugin;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;
import net.jalnero.jmp.cmp.system.utils.SQLUtils;

public class ImageAssociationsPlugin implements DataHandlePlugin {

	@Override
	public Collection<AbstractSolrDocument> handleSolrDocuments(
			Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {
		// one placeholder per document, bound to its record id below
		StringBuffer sb = new StringBuffer();
		for(AbstractSolrDocument doc : solrDocs){
			sb.append('?').append(',');
		}
		// An empty collection leaves the buffer empty, so no query runs and the documents return
		// unchanged.
		if (sb.length()>0){
			// The substring drops the trailing comma; for example, three documents give "?,?,?".
			String queryString = "select LogicalDevice.name, DeviceImageAssociationEntity.imageId from DeviceImageAssociationEntity left join LogicalDevice on DeviceImageAssociationEntity.deviceId = LogicalDevice.id where DeviceImageAssociationEntity.imageId in (" + sb.substring(0, sb.length()-1) + ")";
			Connection conn = null;
			try{
				conn = SQLUtils.openDbConnection("MySqlDS");
				Map<String, StringBuffer> imagemap = new HashMap<String, StringBuffer>();
				if (conn != null){
					PreparedStatement stmt = conn.prepareStatement(queryString);
					int index = 1;
					for(AbstractSolrDocument doc : solrDocs){
						// Binds record ids in the same iteration order that produced the
						// placeholders; JDBC parameter indexes start at 1.
						stmt.setObject(index++, doc.getRecId());
					}
					ResultSet resultSet = stmt.executeQuery();					
					while(resultSet.next()){
						String name = resultSet.getString("name");
						String imageId = resultSet.getString("imageId");
						// Each image id in the result gets a buffer. The left join yields a null
						// name for an association whose device has no row, and such names are
						// skipped.
						if (!imagemap.containsKey(imageId)){
							imagemap.put(imageId, new StringBuffer());
						}
						if(name != null && !name.isEmpty())
							imagemap.get(imageId).append(name).append(',');
					}
					for (AbstractSolrDocument doc : solrDocs){
						StringBuffer devicesb = imagemap.get(doc.getRecId());
						// Rows (a, 5), (b, 5), (null, 7) give "a,b" for record 5, while record 7's
						// buffer stays empty and its field is not set. The cast requires every
						// document to be an ImagesSolrDocument.
						if (devicesb != null && devicesb.length()>0){
							((ImagesSolrDocument)doc).setDeviceNameList(devicesb.substring(0, devicesb.length()-1));
						}
					}
				}
				
			}catch(Exception e){
				// Any failure, including a failed cast, is printed, and the documents return with
				// whatever names were already set.
				e.printStackTrace();
			}finally{
				if (conn != null)
					SQLUtils.closeDbConnection(conn);
			}
		}
		
		
		return solrDocs;
	}


}
