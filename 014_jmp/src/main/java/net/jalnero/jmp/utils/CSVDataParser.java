/*
 * Reads comma-separated text from a BufferedReader into a CSVData. startParse first takes the
 * first non-blank line as column titles, then calls splitLine for each later non-blank line and
 * files that row under its first field. Each line is cut by findNextComma, which leaves the field
 * text in oneRes and returns the index of the comma ending it. Quoted fields may hold doubled
 * quotes and line breaks, because readNextChar pulls further input lines into the current one.
 * currentLineNum makes sure the titles are read before any data line.
 */
package net.jalnero.jmp.utils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Parses the data and then stores in a CSV data object
 */
public class CSVDataParser
{

   /**
    * Text of the field most recently parsed by findNextComma; callers read it right after each
    * call.
    */
   String oneRes;

   /**
    * Line being parsed; readNextChar can lengthen it while a quoted field runs across input lines.
    */
   private String line = "";

   /**
    * Stays 0 until the title line is read, so getTitles works only once and splitLine returns null
    * before that.
    */
   private int currentLineNum = 0;

   private int totalLines;

   private BufferedReader reader;

   public CSVDataParser(BufferedReader reader)
   {
      this.reader = reader;
   }

   public CSVData startParse()
   {
      CSVData csvData = new CSVData();
      try
      {
         ArrayList<String> titles = getTitles();
         csvData.setTitles(titles);
         int colNum = titles.size();
         csvData.setNumCol(colNum);

         ArrayList<String> tokens = null;
         int rowNum = 0;
         while ((tokens = splitLine()) != null)
         {
            rowNum++;
            for (int i = 0; i < tokens.size(); i++)
            {
               System.out.println("Token Found [" + tokens.get(i) + "] \n");
            }
            // Fields are not trimmed, so in the sample the second field is " a1" with its leading
            // space. A later row with the same first field replaces the earlier one in CSVData,
            // though rowNum still counts both rows.
            String devName = tokens.get(0);
            csvData.addNewLine(devName, tokens);
         }
         csvData.setNumRow(rowNum);
         return csvData;
      }
      catch (Exception e)
      {
         System.out.println("Something is wrong");
         // Any failure ends the parse with null, including input with no non-blank line, where
         // titles is null and size() throws.
         return null;
      }
   }

   /**
    * Obtains the list of titles
    *
    * @throws Exception
    */
   private ArrayList<String> getTitles() throws Exception
   {
      if (currentLineNum != 0)
         return null;
      ArrayList<String> al = new ArrayList<String>();
      line = nextLine();
      if (line == null)
         return null;
      currentLineNum = 1;         // mark that titles have been visited
      for (int pos = 0; pos < line.length(); pos++)
      {
         pos = findNextComma(pos);
         al.add(oneRes);
      }
      // special case. The last entry in the line is empty
      if (line.length() > 0 && line.charAt(line.length() - 1) == ',')
      {
         al.add("");
      }

      return al;
   }

   /**
    * Basically splits the line at every point after each comma.
    *
    * @throws Exception
    */
   public ArrayList<String> splitLine() throws Exception
   {
      if (currentLineNum == 0)
         return null;
      ArrayList<String> al = new ArrayList<String>();
      line = nextLine();
      if (line == null)
         return null;
      currentLineNum++;
      for (int pos = 0; pos < line.length(); pos++)
      {
         // The loop's pos++ steps over the comma whose index is returned: for "a,,b" the calls
         // start at 0, 2 and 3 and give "a", "" and "b". line.length() is read again on each pass,
         // so lines joined by a quoted field are covered.
         pos = findNextComma(pos);
         al.add(oneRes);
      }
      // special case. The last entry in the line is empty
      if (line.length() > 0 && line.charAt(line.length() - 1) == ',')
      {
         // A trailing comma ends the loop with no final field, so without this "a," would give
         // only "a".
         al.add("");
      }

      return al;
   }

   private int findNextComma(int p) throws Exception
   {
      oneRes = "";
      char c = line.charAt(p);
      // empty entry
      if (c == ',')
      {
         oneRes = "";
         return p;
      }
      // not quoted entry
      if (c != '"')
      {
         int i = line.indexOf(',', p);
         if (i == -1)
            i = line.length();
         oneRes = line.substring(p, i);

         return i;
      }
      // quoted entry, skip first quote
      p++;
      StringBuffer sb = new StringBuffer(200);
      while (true)
      {
         c = readNextChar(p);
         p++;
         if (c != '"')
         {
            sb.append(c);
            continue;
         }
         // ok, quote found, might be terminating quote
         if (p == line.length())
         {
            // A quote at the very end of the possibly extended line closes the field, and the
            // returned index ends the caller's loop.
            oneRes = sb.toString();
            return p;
         }
         c = readNextChar(p);
         p++;
         // Two quotes in a row are an escaped quote, so "x""y" gives x"y.
         if (c != '"')
            break;
         // escaped quote
         sb.append('"');
      }
      // oh, ok, c is the next char after the terminating quote
      if (c == ',')
      {
         oneRes = sb.toString();
         // oops, I skipped one char
         return p - 1;
      }
      // A closing quote followed by anything but a comma, as in "a"b, is rejected.
      throw new Exception("Unexpected token found");
   }

   private char readNextChar(int p) throws Exception
   {
      if (p == line.length())
      { // skipped to a new line
         // Reads the next raw line without nextLine's blank-line skipping, so the line break stays
         // inside the field; end of input here throws.
         String newLine = reader.readLine();
         if (newLine == null)
            throw new Exception("Error occured while parsing");
         line += "\n" + newLine;
      }
      return line.charAt(p);
   }

   public String nextLine() throws Exception
   {
      do
      {
         // Skips empty and whitespace-only lines and returns null at end of input.
         line = reader.readLine();
         if (line == null)
            return null;
      } while (line.equals("") || line.trim().equals(""));
      return line;
   }

   public void printData()
   {
   }

   public static void main(String[] args) throws Exception
   {
      BufferedReader reader = null;
      try
      {
         String doc1 = "a,a  ab,c,d a\n,1 a\n1, \n";
         doc1 += "a,\n1,\"v \"\"a v\"";
         String doc2 = "Title1,Title2,Title3,Title4,Title5\n";
         doc2 += "dname1, a1,a2,a3,a4,a5\ndname2, b1,b2,b3,b4,b5\n";
         doc2 += "dname3, c1,c2,c3,c4,c5\ndname4, d1,d2,d3,d4,d5";
         System.out.println("String to be parsed = " + doc2);
         reader = new BufferedReader(new StringReader(doc2));
         CSVDataParser parser = new CSVDataParser(reader);
         parser.startParse();
         parser.printData();

      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         reader.close();
      }

   }

}
