/*
 * Declares scheduled schema deletion and its job records. runDeleteSchemas takes the chosen
 * DmiSchemaInfo items with a ScheduleContext. runDeleteSchema takes SchemaJobResultMO items, with
 * the collection marked @Split, together with an InternalScheduleContext. The other methods check
 * whether a schema name is in use, page job results by a day count, and remove a result either
 * from memory or through an API context.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.schema.SchemaJobResultMO;
import net.jalnero.jmp.exception.JMPException;

public interface SchemaRepositoryScheduler extends JobManagerCallerInterface3 {
	
	public JobInfoTO runDeleteSchemas(Collection<DmiSchemaInfo> selectedMOs, ScheduleContext ctx) throws JMPException;

	public JobInfoTO runDeleteSchema(@Split Collection<SchemaJobResultMO> selectedMOs, InternalScheduleContext ctx);
	
	public boolean ifUsedSchema(String selectedMO);
	
	public PagingResult<SchemaJobResultMO> getSchemaJobResults(PagingContext page, int day) throws Exception;
	
	public void removeMemory(SchemaJobResultMO selectedMO);
	
	public void removeAction(SchemaJobResultMO selectedMO, ApiContextInterface apiContext) throws Exception;
}
