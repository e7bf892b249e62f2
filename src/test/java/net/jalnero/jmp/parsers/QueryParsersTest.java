/*
 * Drives the six query parsers directly. Domain-context and schedule strings go through their test
 * drivers' getParsedTree, which reports rejection as ParsingException. Paging, fields, sort and
 * filter strings go through CUP's lr_parser.parse, and the value of the returned Symbol is cast to
 * the criteria type. Each test checks the built objects or their toString, then feeds malformed
 * strings. The tests share no state.
 */
package net.jalnero.jmp.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import java_cup.runtime.lr_parser;

import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.criteria.FilterCriteria;
import net.jalnero.jmp.criteria.PagingCriteria;
import net.jalnero.jmp.criteria.SelectionCriteria;
import net.jalnero.jmp.criteria.SortCriteria;
import net.jalnero.jmp.parsers.domain.DomainContextParser;
import net.jalnero.jmp.parsers.domain.DomainContextScanner;
import net.jalnero.jmp.parsers.domain.TestDriver;
import net.jalnero.jmp.parsers.exception.ParsingException;
import net.jalnero.jmp.parsers.fields.FieldsParser;
import net.jalnero.jmp.parsers.fields.FieldsScanner;
import net.jalnero.jmp.parsers.filter.FilterParser;
import net.jalnero.jmp.parsers.filter.FilterScanner;
import net.jalnero.jmp.parsers.jobmanager.ScheduleParsedObject;
import net.jalnero.jmp.parsers.jobmanager.ScheduleParser;
import net.jalnero.jmp.parsers.jobmanager.ScheduleScanner;
import net.jalnero.jmp.parsers.jobmanager.TestDriverScheduleParser;
import net.jalnero.jmp.parsers.paging.PagingParser;
import net.jalnero.jmp.parsers.paging.PagingScanner;
import net.jalnero.jmp.parsers.sort.SortByParser;
import net.jalnero.jmp.parsers.sort.SortByScanner;

import org.junit.Test;

/** The six query parsers (CUP tables and JFlex scanners made from the specs beside them). */
public class QueryParsersTest {

    /**
     * Reads a private static String[] field of a driver class by reflection; the null argument to
     * get works only because the field is static.
     */
    private static String[] samples(Class<?> driver, String name) throws Exception {
        Field f = driver.getDeclaredField(name);
        f.setAccessible(true);
        return (String[]) f.get(null);
    }

    /**
     * TestDriver takes both the parser and the source text; its result is cast to DomainContext.
     */
    private static DomainContext domain(String q) throws ParsingException {
        return (DomainContext) TestDriver.getParsedTree(new DomainContextParser(new DomainContextScanner(new StringReader(q))), q);
    }

    private static ScheduleParsedObject schedule(String q) throws ParsingException {
        return (ScheduleParsedObject) TestDriverScheduleParser.getParsedTree(new ScheduleParser(new ScheduleScanner(new StringReader(q))), q);
    }

    /**
     * parse() returns a CUP Symbol, and its value field holds what the grammar's start rule built.
     */
    private static Object parse(lr_parser parser) throws Exception {
        return parser.parse().value;
    }

    private static void assertFails(lr_parser parser) {
        try {
            parser.parse();
            fail("parsed");
        } catch (Throwable expected) {
        }
    }

    @Test
    public void domainContextDriverSamples() throws Exception {
        for (String q : samples(TestDriver.class, "PASS")) {
            domain(q);
        }
        // Each FAIL sample must raise ParsingException in particular; any other exception escapes
        // and fails the test.
        for (String q : samples(TestDriver.class, "FAIL")) {
            try {
                domain(q);
                fail("parsed " + q);
            } catch (ParsingException expected) {
            }
        }
        DomainContext d = domain("domainContext=( accessMode eq FULL and  currentDomainId eq 40112)");
        assertEquals(Integer.valueOf(40112), d.getCurrentDomainId());
        assertEquals(DomainContext.AccessMode.FULL_ACCESS, d.getAccessMode());
        // The 14 is given twice, and comparing as sets checks membership only, whatever the list's
        // order or whether it keeps the duplicate.
        d = domain("domainContext=( filterDomainIds eq (12,13,14,14,5) )");
        assertEquals(new HashSet<Integer>(Arrays.asList(5, 12, 13, 14)), new HashSet<Integer>(d.getFilterDomainIds()));
    }

    @Test
    public void scheduleDriverSamples() throws Exception {
        for (String q : samples(TestDriverScheduleParser.class, "PASS")) {
            schedule(q);
        }
        // The repeat interval comes back as the string "13", the days as a list of Integers and
        // the end date as its original text.
        ScheduleParsedObject s = schedule("schedule-recurrence=(unit eq Years and repeat-interval eq 13 days eq (1,2,3) end-date eq (11-04-2014 12:24:22 PM))");
        assertEquals("Years", s.getUnitString());
        assertEquals("13", s.getRepeatInterval());
        assertEquals(Arrays.asList(1, 2, 3), s.getSelectedDays());
        assertEquals("11-04-2014 12:24:22 PM", s.getEndTimeStr());
        assertEquals("11-04-2014 12:24:22 PM", schedule("schedule-at=(11-04-2014 12:24:22 PM)").getStartTimeStr());
        // Rejected: a unit outside the grammar, the two recurrence clauses in reverse order, and a
        // date written year first.
        for (String q : new String[] {"schedule-recurrence=(unit eq Fortnights and repeat-interval eq 2)",
                "schedule-recurrence=(repeat-interval eq 2 and unit eq Days)", "schedule-at=(2014-11-04)"}) {
            try {
                schedule(q);
                fail("parsed " + q);
            } catch (ParsingException expected) {
            }
        }
    }

    @Test
    public void weeklyScheduleStartingInTheAfternoonFiresAtThatHour() throws Exception {
        // The start time comes from schedule-at, then copyIfEmpty fills in the recurrence fields;
        // the expected interval carries minute 30 and hour 15, the 24-hour form of 03:30 PM,
        // followed by day 2.
        ScheduleParsedObject s = new ScheduleParsedObject().setStartTimeStr(schedule("schedule-at=(01-15-2099 03:30:00 PM)").getStartTimeStr());
        s.copyIfEmpty(schedule("schedule-recurrence=(unit eq Weeks and repeat-interval eq 1 days eq (2))"));
        assertEquals("1:0 30 15 ? * 2 *", s.buildScheduleTO(null).getRepeatInterval());
    }

    @Test
    public void paging() throws Exception {
        PagingCriteria p = (PagingCriteria) parse(new PagingParser(new PagingScanner(new StringReader("paging=(start eq 20, limit eq 10)"))));
        assertEquals(20, p.getStart());
        assertEquals(10, p.getLimit());
        // With start omitted, the criteria reports 0.
        p = (PagingCriteria) parse(new PagingParser(new PagingScanner(new StringReader("paging=(limit eq 5)"))));
        assertEquals(0, p.getStart());
        assertEquals(5, p.getLimit());
        // The grammar puts start before limit, so the reversed order must be rejected.
        assertFails(new PagingParser(new PagingScanner(new StringReader("paging=(limit eq 5, start eq 1)"))));
    }

    @Test
    public void fields() throws Exception {
        List<Object> f = (List<Object>) parse(new FieldsParser(new FieldsScanner(new StringReader("fields=(name,ipAddr,interfaces:(name,speed))"))));
        LinkedHashMap<String, List<Object>> sub = new LinkedHashMap<String, List<Object>>();
        sub.put("interfaces", Arrays.<Object>asList("name", "speed"));
        // A nested group becomes a one-entry map from the field name to its subfields; the
        // expected text embeds the map's own toString, so it follows LinkedHashMap's format.
        assertEquals("[name, ipAddr, " + sub + "]", new SelectionCriteria(f).toString());
        assertFails(new FieldsParser(new FieldsScanner(new StringReader("fields=(name,)"))));
    }

    @Test
    public void sortBy() throws Exception {
        SortCriteria s = (SortCriteria) parse(new SortByParser(new SortByScanner(new StringReader("sortby=(name(descending), id(ascending), ipAddr)"))));
        // Each key prints as [name:flag], with flag true for ascending; a key given no direction
        // counts as ascending.
        assertEquals("[name:false][id:true][ipAddr:true]", s.toString());
        assertFails(new SortByParser(new SortByScanner(new StringReader("sortby=(name(up))"))));
    }

    @Test
    public void filter() throws Exception {
        FilterCriteria f = (FilterCriteria) parse(new FilterParser(new FilterScanner(new StringReader(
                "filter=(name starts-with 'ex_1' or id gt 5 and not (status eq 'down'))"))));
        // "and" binds tighter than "or"; starts-with becomes like with a trailing %, and the
        // underscore in the value is escaped with a backslash.
        assertEquals("((name like 'ex\\_1%') or ((id > 5) and ( not (status = 'down'))))", f.toString());
        f = (FilterCriteria) parse(new FilterParser(new FilterScanner(new StringReader("filter=(tag eq 'lab:public' and name contains 'r')"))));
        // A tag term is kept out of the SQL text: toString holds only the name term, while
        // getFilterType and getFilterString carry the tag, with 'lab:public' written as 'lab
        // (public)'.
        assertEquals("TAG", f.getFilterType());
        assertEquals("'lab (public)'", f.getFilterString());
        assertEquals("(name like '%r%')", f.toString());
        f = (FilterCriteria) parse(new FilterParser(new FilterScanner(new StringReader("filter=(tag eq 'lab' and name contains 'r' and id gt 5)"))));
        // A tag without a colon-separated part is written as private.
        assertEquals("'lab (private)'", f.getFilterString());
        f = (FilterCriteria) parse(new FilterParser(new FilterScanner(new StringReader("filter=(created ge timestamp('2014-11-04 10:00:00'))"))));
        // The timestamp gets a millisecond field of 000.
        assertEquals("(created >= timestamp('2014-11-04 10:00:00 000'))", f.toString());
        f = (FilterCriteria) parse(new FilterParser(new FilterScanner(new StringReader("filter=(owner eq NULL)"))));
        // NULL turns into IS NULL, and with no tag term the filter type stays null.
        assertEquals("(owner IS NULL)", f.toString());
        assertNull(f.getFilterType());
        // Rejected: an unquoted value, a tag term joined by or, a tag compared with ne, and a
        // comparison with no value.
        for (String q : new String[] {"filter=(name eq abc)", "filter=(tag eq 'a' or id eq 1)", "filter=(tag ne 'a')", "filter=(name eq)"}) {
            assertFails(new FilterParser(new FilterScanner(new StringReader(q))));
        }
    }
}
