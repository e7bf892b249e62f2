/*
 * Wraps a JSON filter as a Spring Data JPA specification that builds criteria query predicates.
 */
package net.jalnero.jmp.core.util;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import net.sf.json.JSONObject;

import org.springframework.data.jpa.domain.Specification;

public class WtfSpecification implements Specification {
  /**
   * Set once by the constructor and held as passed in.
   */
  private JSONObject filter;

  public WtfSpecification(JSONObject filter) {
    this.filter = filter;
  }


  public Predicate toPredicate(Root root, CriteriaQuery query, CriteriaBuilder cb) {
    return null;
  }

}
