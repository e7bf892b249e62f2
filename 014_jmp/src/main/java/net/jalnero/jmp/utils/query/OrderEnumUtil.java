package net.jalnero.jmp.utils.query;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.jalnero.jmp.jpa.EnumOrderEntity;

public class OrderEnumUtil {

    /**
     * Syncs the order table with the enum's getSortedList: each ordinal gets its list position as
     * its order.
     */
    public static void setOrderEnumTable(EntityManager manager, Class ec, Class<? extends EnumOrderEntity> c) {
		try {

            // get current EnumOrder values
            String className = c.getName();
            Query qu = manager.createQuery("select c from " + className + " c");
            List l = qu.getResultList();

            // put them in a hashmap indexed by enumValue (initialize to -1)
            Map<Integer, EnumOrderEntity> map = new HashMap<Integer, EnumOrderEntity>();
            if (l != null && l.size() > 0) {
                Iterator i = l.iterator();
                while (i.hasNext()) {
                    EnumOrderEntity oldE = (EnumOrderEntity)i.next();
                    // Resetting to -1 marks rows not yet matched by a current enum value.
                    oldE.setEnumOrder(-1);
                    map.put(oldE.getEnumValue(), oldE);
                }
            }

            // for each enum value in the ECtype, get its order
			Method sortListMethod = ec.getMethod("getSortedList");
            // getSortedList must be static, since it is invoked with a null target.
            List<Enum> list = (List)sortListMethod.invoke(null);
            for (int i = 0; i < list.size(); i++) {
                Enum thisEnum = list.get(i);
                int ordinal = thisEnum.ordinal();
                boolean isNew = false;
                // see if it existed before
                EnumOrderEntity m = map.get(ordinal);
                if (m == null) {
                    // if not, add it to the map
                    m = c.newInstance();
                    m.setEnumValue(ordinal);
                    isNew = true;
                }
                // update its enum order value
                m.setEnumOrder(i);
                if (isNew) {
                    manager.persist(m);
                } else {
                    manager.merge(m);
                }
                // remove it from the map
                map.remove(ordinal);

            }

            // any left in the map are obsolete and need to be dropped
            for (EnumOrderEntity er : map.values()) {
                // Rows whose ordinal is no longer in the sorted list are deleted.
                manager.remove(er);
            }

        } catch (Exception ex) {
            // Any failure is only printed, so callers cannot tell whether the table was updated.
            ex.printStackTrace();
			// do nothing and return
		}
	}
}
