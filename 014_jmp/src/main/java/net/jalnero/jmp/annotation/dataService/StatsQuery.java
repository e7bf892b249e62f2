package net.jalnero.jmp.annotation.dataService;

/**
 * A named statistics query, grouped on a class through {@link StatsQueries}.
 * The query should return exactly one attribute; its value is exported as a
 * statistic with the name yielded by the "name" field.
 */
public @interface StatsQuery
{
	/**
	 * This is the statistic name under which the query's single attribute value is exported.
	 */
	String name();
	String query();
}
