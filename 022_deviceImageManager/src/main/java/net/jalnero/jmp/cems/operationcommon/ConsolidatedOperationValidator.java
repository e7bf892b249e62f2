package net.jalnero.jmp.cems.operationcommon;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import net.jalnero.jmp.cmp.system.JxServiceLocator;

/**
 * Runs the validateOperation(OperationValidatorRequest) of each named bean, in order (found on the
 * bean's business view, which must declare it; a bean without it is skipped), and joins
 * their results: an id failed by any validator fails (the reasons of several validators joined),
 * the request's other ids pass, and the options the validators return are merged.
 */
public class ConsolidatedOperationValidator {

	private static final Logger log = Logger.getLogger(ConsolidatedOperationValidator.class);
	private final String[] ejbNames;

	public ConsolidatedOperationValidator(String[] ejbNames) {
		this.ejbNames = ejbNames;
	}

	public OperationValidatorResult validate(OperationValidatorRequest request) {
		HashMap<Integer, String> negatives = new HashMap<Integer, String>();
		HashMap<String, Object> options = null;
		for (String ejbName : ejbNames) {
			// The bean is looked up again on every call; a bean that cannot be found is logged and
			// skipped.
			Object bean = JxServiceLocator.lookup(ejbName);
			if (bean == null) {
				log.error("Validator bean " + ejbName + " not found");
				continue;
			}
			OperationValidatorResult result;
			try {
				// getMethod finds only a public method declared on the bean's runtime class or its
				// supertypes.
				Method m = bean.getClass().getMethod("validateOperation", OperationValidatorRequest.class);
				result = (OperationValidatorResult) m.invoke(bean, request);
			} catch (NoSuchMethodException e) {
				log.error(ejbName + " has no validateOperation", e);
				continue;
			} catch (Exception e) {
				log.error("Validation by " + ejbName + " failed", e);
				if (request.getDeviceIdList() != null) {
					String reason = "Validation by " + ejbName + " failed";
					for (Integer id : request.getDeviceIdList()) {
						String before = negatives.get(id);
						negatives.put(id, before == null || before.isEmpty() ? reason : before + "\n" + reason);
					}
				}
				continue;
			}
			if (result == null) {
				continue;
			}
			if (result.getNegativeDevicesWithReason() != null) {
				for (Integer id : result.getNegativeDevicesWithReason().keySet()) {
					String reason = result.getNegativeDevicesWithReason().get(id);
					String before = negatives.get(id);
					// Reasons from several validators are joined by newlines, and an empty earlier
					// reason is replaced rather than kept.
					negatives.put(id, before == null || before.isEmpty() ? reason : before + "\n" + reason);
				}
			}
			if (result.getOptions() != null) {
				// Options stays null when no validator returns any. When two validators return the
				// same key, the later one in ejbNames wins.
				if (options == null) {
					options = new HashMap<String, Object>();
				}
				options.putAll(result.getOptions());
			}
		}
		List<Integer> positives = new ArrayList<Integer>();
		// With a null id list, positives is empty. Ids a validator failed outside the request are
		// still reported as negatives.
		if (request.getDeviceIdList() != null) {
			for (Integer id : request.getDeviceIdList()) {
				if (!negatives.containsKey(id)) {
					positives.add(id);
				}
			}
		}
		OperationValidatorResult consolidated = new OperationValidatorResult();
		consolidated.setPositiveDevices(positives);
		consolidated.setNegativeDevicesWithReason(negatives);
		consolidated.setOptions(options);
		return consolidated;
	}
}
