/*
 * Evaluates a dot-separated path against an XML_Data tree and returns a string. getPathData
 * dispatches each segment by its first character to an extractor, and the child and concatenating
 * extractors call back into getPathData with the next index, so one segment is consumed per call
 * until the node's value is returned. An attribute segment ends the walk.
 */
package az.elmar.xml.getData;

import az.elmar.xml.XML_Data;

import java.util.HashMap;
import java.util.Map;

public class XMLPath {

	private static ValueExtractor childExtractor;

	private static Map<Character, ValueExtractor> extractors;

	static {
		childExtractor = new ChildExtractor();

		extractors = new HashMap<Character, ValueExtractor>();
		extractors.put('!', new AttributeExtractor()); 
		extractors.put('@', new ChildConcatenater());
	}

	public static String getPathData(XML_Data xml, String path) {
		// Because the path is split on every '.', no segment, including a delimiter, before or
		// after text, can contain a dot; an empty segment such as in "a..b" fails on charAt(0).
		return getPathData(xml, path.split("\\."), 0);
	}

	public static String getPathData(XML_Data xml, String[] elems, int n) {
		/*
		Path segments are separated by '.':
		!name                                   - value of attribute name
		child/2                                 - child "child" with index 2 (index defaults to 0)
		@child/delimiter/before/after/from/to   - concatenate the children "child", '#' in
		                                          delimiter, before and after is replaced by the child index
		*/

		if (n >= elems.length) return xml.getValue();
		// Dispatch uses the untrimmed first character, so " !x" is treated as a child name even
		// though the extractors trim.
		ValueExtractor ve = extractors.get(elems[n].charAt(0));
		return ve != null ? ve.extractValue(xml, elems, n) : childExtractor.extractValue(xml, elems, n);
	}

	private static class AttributeExtractor implements ValueExtractor {

		@Override
		public String extractValue(XML_Data xml, String[] elems, int n) {
			// No recursion follows, so segments after an attribute are ignored: "a.!id.b" returns
			// the id attribute of a.
			return xml.getAttributeByName(elems[n].trim().substring(1));
		}

	}

	private static class ChildConcatenater implements ValueExtractor {

		@Override
		public String extractValue(XML_Data xml, String[] elems, int n) {
			// Parts are positional: name, delimiter, before, after, first index, end index
			// (exclusive, default 10000). For "@item/;/[/]/1/3" with four item children valued p,
			// q, r, s the result is "[q];[r]".
			String[] elem = elems[n].trim().substring(1).split("/");
			String delimer = "", before = "", after = "";
			int fromChild = 0, toChild = 10000;
			if (elem.length > 1) delimer = elem[1];
			if (elem.length > 2) before = elem[2];
			if (elem.length > 3) after = elem[3];
			if (elem.length > 4) fromChild = Integer.parseInt(elem[4]);
			if (elem.length > 5) toChild = Integer.parseInt(elem[5]);
			StringBuilder sb = new StringBuilder();
			XML_Data s;
			int lastDelimerLength = 0;
			for (int i=fromChild; i<toChild; i++) {
				s = xml.getChildByNameFromZero(elem[0], i);
				// The first missing index ends the loop, so a start beyond the last child yields
				// an empty string.
				if (s.isEmpty()) break;
				// With delimiter ",#" and three children the result is a,0b,1c after the trailing
				// ",2" is dropped.
				String currentDelimer = delimer.replaceAll("#", Integer.toString(i));
				sb.append(before.replaceAll("#", Integer.toString(i))).append(getPathData(s, elems, n + 1)).append(after.replaceAll("#", Integer.toString(i))).append(currentDelimer);
				lastDelimerLength = currentDelimer.length();
			}
			// drop the delimiter appended after the last child
			if (sb.length() > 0) sb.setLength(sb.length() - lastDelimerLength);
			return sb.toString();
		}

	}

	private static class ChildExtractor implements ValueExtractor {

		@Override
		public String extractValue(XML_Data xml, String[] elems, int n) {
			int elemnum = 0;
			String[] elem = elems[n].trim().split("/");
			// A non-numeric index throws NumberFormatException; "child" alone means index 0.
			if (elem.length > 1) elemnum = Integer.parseInt(elem[1]);
			return getPathData(xml.getChildByNameFromZero(elem[0], elemnum), elems, n + 1);
		}

	}

	/**
	 * Extractors get the whole segment array and the current position so they can decide whether
	 * and how to continue the walk.
	 */
	public static interface ValueExtractor {

		public String extractValue(XML_Data xml, String[] elems, int n);

	}

}
