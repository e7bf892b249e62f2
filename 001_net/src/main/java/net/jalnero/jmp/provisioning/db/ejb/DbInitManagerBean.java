/*
 * Seeds the provisioning database. initDB runs the SQL script provision_db_insert.sql against the
 * "MySqlDS" data source through SqlDataImporter, then stores one resource pool block entity
 * through the injected EntityManager. Both steps sit in one try, so the block is written only if
 * the import returns without throwing.
 */
package net.jalnero.jmp.provisioning.db.ejb;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cmp.system.utils.SqlDataImporter;
import net.jalnero.jmp.provisioning.db.session.ServiceCommonInitManager;
import net.jalnero.jmp.provisioning.jpa.resources.ResourcePoolBlockEntity;

@Stateless(name = "provisioning.servicecommon.InitManagerEJB")
@Remote(ServiceCommonInitManager.class)
public class DbInitManagerBean {

	@PersistenceContext
    	private EntityManager manager;

    	public DbInitManagerBean(){
        
    	}

    	public void initDB() {
        	try{
            	loadProvisioning();
            
         	}catch(Exception e){
         	}
    	}

    	public void initDB(String xml) {
        
    	}

    	private void loadProvisioning() {

        // If the import throws, initResourcePoolBlock is skipped and only a stack trace is
        // printed, so the caller of initDB sees no error.
        try {
            SqlDataImporter importer = new SqlDataImporter("MySqlDS", "provision_db_insert.sql");
            importer.importDataToDB();
   	    initResourcePoolBlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }   

    /**
     * Builds block 0 of resource pool 1 with an id length of 64 and a newly allocated buffer of 16
     * * 1024 = 16384 bytes. The flush makes the persistence context issue the insert now rather
     * than at transaction commit.
     */
    private void initResourcePoolBlock(){

    		int blockid = 0;
        	int rpid = 1;
        	int blockidlen = 64;
        	int blocksize = 16* 1024;
        	byte[] poolblock = new byte[blocksize];
        	ResourcePoolBlockEntity rpb = new ResourcePoolBlockEntity();
        	rpb.setBlockid(blockid);
        	rpb.setRpid(rpid);	
        	rpb.setBlocksize(blocksize);
        	rpb.setBlockidlen(blockidlen);
        	rpb.setPoolblock(poolblock);
    	 	manager.persist(rpb);
    	 	manager.flush();
        
    }
}
