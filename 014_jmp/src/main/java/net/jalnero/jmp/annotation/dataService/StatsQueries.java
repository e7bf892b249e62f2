package net.jalnero.jmp.annotation.dataService;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is a container annotation, for including multiple StatsQuery
 * definitions on the same class
 *  .B
 *  @StatsQueries ( {
 *    @StatsQuery ( name = "numUsers", query = "..." ) ,
 *    @StatsQuery ( name = "numActiveUsers", query = "...") }
 *  )
 *  .B
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface StatsQueries
{
	/**
	 * Each entry must have a name that is unique on the class, because it becomes the exported
	 * statistic's name.
	 */
	StatsQuery[] value();
}
