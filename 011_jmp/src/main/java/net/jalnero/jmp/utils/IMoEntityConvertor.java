package net.jalnero.jmp.utils;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * This interface is used to convert Management object and JPA entity in JMP application 
 */
public interface IMoEntityConvertor<T, K> {
  /**
   * List forms convert element by element, the target class telling which type to build.
   */
  public List<K> convertFromMo2Entity(List<T> mos, Class<K> entityClass);
  public List<T> convertFromEntity2Mo(List<K> entities, Class<T> moClass);
  /**
   * The Page overload keeps the paging of the source while converting its content to management
   * objects.
   */
  public Page<T> convertFromEntity2Mo(Page<K> entityPage, Class<T> moClass);
  public K convertFromMo2Entity(T mo, Class<K> entityClass);
  public T convertFromEntity2Mo(K entity, Class<T> moClass);
}
