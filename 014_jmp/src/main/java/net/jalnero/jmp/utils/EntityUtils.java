/*
 * Reflection and JPA helpers for entity classes. getObjectsByIds runs a named query in fixed-size
 * batches of positional id parameters. getColumnGetterMethod maps column names to getters through
 * @Column or a getX naming rule. The relationship helpers derive getter and setter names from
 * annotated declared fields, and setManyToOneRelationships uses this to point each child back at
 * its parent. dedup copies database ids, plus versions for OptimisticEntity, onto entities matched
 * by unique key, after which persistOrMerge merges those with a version and persists the rest.
 */
package net.jalnero.jmp.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.EntityManager;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Query;

import net.jalnero.jmp.metadata.AbstractEntity;
import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.metadata.PessimisticEntity;
import net.jalnero.jmp.utils.query.GetEntityDataByUniqueKeyQuery;

import org.apache.log4j.Logger;

public class EntityUtils
{
   private static final Logger logger = Logger.getLogger(EntityUtils.class);

   /**
    * The named query must declare totalIdsInQuery positional parameters numbered from 1.
    * totalIdsInQuery must be positive, because zero makes the division below throw
    * ArithmeticException. Null or empty ids return an empty list without touching em.
    */
   public static <T> Collection<T> getObjectsByIds(String queryName,
         int totalIdsInQuery, int[] ids,
         Map<String, Object> additionalParams, EntityManager em)
   {
      ArrayList<T> retval = new ArrayList<T>();
      if (ids == null || ids.length == 0)
         return retval;

      int batchCount = ids.length / totalIdsInQuery;
      Query q = em.createNamedQuery(queryName);
      // Named extra parameters are bound once here and hold for every batch and the final query.
      if (additionalParams != null)
      {
         Set<Map.Entry<String, Object>> entries = additionalParams.entrySet();
         for (Map.Entry<String, Object> param : entries)
         {
            q.setParameter(param.getKey(), param.getValue());
         }
      }
      for (int i = 0; i < batchCount; i++)
      {
         for (int j = 0; j < totalIdsInQuery; j++)
         {
            q.setParameter(j + 1, ids[(i * totalIdsInQuery) + j]);
         }
         // The same Query object is reused with its parameters rebound for each batch; rows are
         // appended in batch order, and duplicates across batches are kept.
         List rows = q.getResultList();
         retval.addAll(rows);
      }

      // Now handle the remaining ids
      int remainder = ids.length % totalIdsInQuery;
      if (remainder == 0)
         return retval;
      for (int i = 0; i < remainder; i++)
      {
         q.setParameter(i + 1, ids[(batchCount * totalIdsInQuery) + i]);
      }
      // Fill the unused parameters with the last id
      for (int i = remainder; i < totalIdsInQuery; i++)
      {
         // Repeating the last id keeps every parameter bound without adding new matches. With 7
         // ids and 3 per query, two full batches cover ids[0..5] and the final run binds ids[6] to
         // parameters 1, 2 and 3.
         q.setParameter(i + 1, ids[(batchCount * totalIdsInQuery) + remainder - 1]);
      }
      List rows = q.getResultList();
      retval.addAll(rows);

      return retval;
   }

   public static <T> Collection<T> getObjectsByIds(String queryName,
         int totalIdsInQuery, int[] ids, EntityManager em)
   {
      return getObjectsByIds(queryName, totalIdsInQuery, ids, null, em);
   }

   /**
    * Returns an array of getter methods for a column name. At first it attempts to find
    * a method annotated with a column tag with that name. If it doesn't find one, it will
    * try to derive the getter method name from the column name (for example, if column
    * name is id, it will return getId()). If the name ends in "_id", it will strip off
    * that part of the name (so for example, if column is
    * "device_id" it will return getDevice()
    *
    * @param entityClass
    * @param columnNames
    */
   public static Method[] getColumnGetterMethod(Class entityClass, String[] columnNames)
   {
      if (entityClass == null || columnNames == null)
      {
         logger.error("Null parameter found");
         return null;
      }

      Hashtable<String, Method> methodsWithColumnAnnotation =
            new Hashtable<String, Method>();
      Hashtable<String, Method> otherMethods = new Hashtable<String, Method>();
      // getMethods covers public methods only, inherited ones included, so a non-public getter is
      // never found.
      Method[] methods = entityClass.getMethods();
      for (Method m : methods)
      {
         Column col = m.getAnnotation(Column.class);
         if (col == null || col.name() == null || col.name().length() == 0)
         {
            // check if the method has parameters. If it has parameters, it is not a
            // getter method.
            Class<?>[] params = m.getParameterTypes();
            if (params == null || params.length == 0)
            {
               // Keyed by method name alone; only parameterless methods qualify as getters.
               otherMethods.put(m.getName(), m);
            }
         }
         else
         {
            // If two methods share a @Column name, the one seen last wins, and getMethods gives no
            // fixed order.
            methodsWithColumnAnnotation.put(col.name(), m);
         }
      }


      Method[] retval = new Method[columnNames.length];
      for (int i = 0; i < columnNames.length; i++)
      {
         String colName = columnNames[i];
         Method m = methodsWithColumnAnnotation.get(colName);
         if (m == null)
         {
            // The annotation lookup uses the full name, so "device_id" first tries a @Column named
            // "device_id" and only then getDevice. A name that is empty after stripping makes
            // substring throw.
            if (colName.endsWith("_id"))
               colName = colName.substring(0, colName.length() - 3);

            String methodName = "get"
                  + colName.substring(0, 1).toUpperCase()
                  + colName.substring(1);

            m = otherMethods.get(methodName);
         }

         // An unresolved name throws instead of leaving a null, so every element of the returned
         // array is non-null.
         if (m == null)
            throw new RuntimeException("Could not find getter method for column '"
                  + columnNames[i] + "' in " + entityClass.getName());

         retval[i] = m;
      }
      return retval;
   }

   public static Method getColumnGetterMethod(Class entityClass, String columnName)
   {
      String[] columnNames = { columnName };
      return getColumnGetterMethod(entityClass, columnNames)[0];
   }

   public static Collection<Method> getManyToOneGetters(Class entityClass)
   {
      if (entityClass == null)
      {
         logger.error("Null parameter found");
         return null;
      }

      Collection<Method> retval = new ArrayList<Method>();

      // Only fields declared on this class are seen, not inherited ones; a field named device
      // gives the getter name getDevice.
      Field[] fields = entityClass.getDeclaredFields();
      for (Field f : fields)
      {
         ManyToOne annotation = f.getAnnotation(ManyToOne.class);
         if (annotation != null)
         {
            String methodName = "get" + f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1);
            try
            {
               retval.add(entityClass.getMethod(methodName));
            }
            catch (NoSuchMethodException e)
            {
               // A missing getter is logged and skipped, so the result can hold fewer methods than
               // there are @ManyToOne fields.
               logger.error("No such method: " + methodName + " in class: " + entityClass.getName());
            }
         }
      }

      return retval;
   }

   public static Method getOneToManySetter(Class entityClass, String argType)
   {
      if (entityClass == null || argType == null)
      {
         logger.error("Null parameter found");
         return null;
      }

      Field[] fields = entityClass.getDeclaredFields();
      for (Field f : fields)
      {
         OneToMany annotation = f.getAnnotation(OneToMany.class);
         if (annotation != null)
         {
            Type fieldType = f.getGenericType();
            // argType must equal the field's generic type text exactly as Type.toString renders
            // it, including the type argument with its full class name.
            if (fieldType.toString().equals(argType))
            {
               String methodName = "set" + f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1);
               try
               {
                  // The setter must take exactly Collection. The first matching field decides the
                  // result, and a missing setter gives null without trying later fields.
                  return entityClass.getMethod(methodName, Collection.class);
               }
               catch (NoSuchMethodException e)
               {
                  logger.error("No such method: " + methodName + " in class: " + entityClass.getName());
                  return null;
               }
            }
         }
      }

      return null;
   }

   public static void setManyToOneRelationships(AbstractEntity entity)
         throws Exception
   {
      Field[] fields = entity.getClass().getDeclaredFields();
      if (fields != null)
      {
         for (Field f : fields)
         {
            OneToMany oneToMany = f.getAnnotation(OneToMany.class);
            if (oneToMany != null)
            {
               String getterName = "get" + f.getName().substring(0, 1)
                     .toUpperCase() + f.getName().substring(1);
               Method getterMethod = entity.getClass().getMethod(getterName);
               String fieldType = f.getGenericType().toString();
               // The element class name is the text between the first < and the first >, so only a
               // single, non-nested type argument is handled.
               int typeArgStart = fieldType.indexOf("<");
               int typeArgEnd = fieldType.indexOf(">");
               String manyClsName = fieldType
                     .substring(typeArgStart + 1, typeArgEnd);
               Class manyCls = Class.forName(manyClsName);

               String mappedBy = oneToMany.mappedBy();
               String mappedBySetterName = "set"
                     + mappedBy.substring(0, 1).toUpperCase()
                     + mappedBy.substring(1);
               // getMethod needs the setter's parameter type to be exactly the entity's runtime
               // class; a setter declared with a supertype is not found.
               Method mappedBySetter = manyCls.getMethod(mappedBySetterName,
                     entity.getClass());

               Collection<?> items = (Collection<?>) getterMethod
                     .invoke(entity);
               // A null collection is skipped; elements are changed in memory only and nothing is
               // persisted here.
               if (items != null)
               {
                  for (Object o : items)
                  {
                     mappedBySetter.invoke(o, entity);
                  }
               }
            }
         }
      }


   }

   /**
    * This function will be given a collection of entities (all of the same type).
    * It will do a query to determine which of the entities
    * already exist in the database and if so, set their ids properly
    */
   public static void dedup(Collection entities, EntityManager em)
   {
      if (entities == null || entities.size() == 0)
         return;

      Class<?> entityClass = null;
      // The entity class and the optimistic or pessimistic choice come from the first element
      // only; any element of another kind makes the casts below throw ClassCastException.
      entityClass = entities.iterator().next().getClass();

      String[] dataColumns = null;
      boolean isOptimisticEntity = true;
      if (entities.iterator().next() instanceof OptimisticEntity)
      {
         // The order of these names sets the layout of each Object[] in dataByKey: index 0 is the
         // id and index 1 the version.
         dataColumns = new String[] { "id", "version" };
      }
      else
      {
         dataColumns = new String[] { "id" };
         isOptimisticEntity = false;
      }

      GetEntityDataByUniqueKeyQuery query =
            GetEntityDataByUniqueKeyQuery.createInstance(em, entityClass,
                  dataColumns, entities.size());
      // The returned map is read as key string to entity, and dataByKey uses the same key strings;
      // that shared key is how database rows are matched to entities below.
      Hashtable<String, Object> entityKeyMap = query.bindKeysFromObjects(entities);
      Hashtable<String, Object[]> dataByKey = query.execute(isOptimisticEntity);

      if (isOptimisticEntity)
      {
         Set<Map.Entry<String, Object>> entries = entityKeyMap.entrySet();
         for (Map.Entry<String, Object> e : entries)
         {
            String keyStr = e.getKey();
            OptimisticEntity entity = (OptimisticEntity) e.getValue();
            Object[] idVersionData = dataByKey.get(keyStr);
            // Entities with no matching row keep their current id and version; the stored values
            // must be Integers or the casts throw.
            if (idVersionData != null)
            {
               entity.setId((Integer) idVersionData[0]);
               entity.setVersion((Integer) idVersionData[1]);
            }
         }
      }
      else
      {
         Set<Map.Entry<String, Object>> entries = entityKeyMap.entrySet();
         for (Map.Entry<String, Object> e : entries)
         {
            String keyStr = e.getKey();
            PessimisticEntity entity = (PessimisticEntity) e.getValue();
            Object[] idVersionData = dataByKey.get(keyStr);
            if (idVersionData != null)
            {
               entity.setId((Integer) idVersionData[0]);
            }
         }
      }
   }

   /**
    * This function will be given a collection of entities (all of the same type).
    * It will iterate through them and for each one, decide if it should be merged
    * or saved. Based on that decision, it will persist or merge it
    */
   public static void persistOrMerge(Collection entities, EntityManager em)
   {
      if (entities == null || entities.size() <= 0)
         return;

      for (Object entity : entities)
      {
         // Every element must be an OptimisticEntity; otherwise the cast throws.
         OptimisticEntity oe = (OptimisticEntity) entity;
         // A non-null version, such as one filled in by dedup, marks a row already in the database
         // and leads to merge; a null version leads to persist.
         if (oe.getVersion() != null)
         {
            em.merge(oe);
         }
         else
         {
            em.persist(oe);
         }
      }
   }
}
