package com.quarerex.majordomo.loader.parser;

import com.quarerex.majordomo.net.DataFormat;

public class ParserFactory {
	
	/**
	 * Instantiates the correct parser based on the format specified in format and loads the data pointed by 'input'.
	 * HTML is cleaned to XML first; XML is handled as default.
	 * 
	 * @param format format of the data
	 * @param input data to load
	 * @return the loaded parser
	 */
	public static Parser create(DataFormat format, String input) {
        // Every format other than JSON and HTML, including unknown ones, falls back to XML.
        Parser parser;
		switch (format) {
		case XML:
            parser = new XmlParser();
			break;
        case JSON:
            parser = new JsonParser();
            break;
        case HTML:
            parser = new HtmlParser();
            break;
		default:
            parser = new XmlParser();
			break;
		}
		
        // The parser is loaded before it is returned, so callers can query it right away; a failed
        // load leaves it returning empty results rather than throwing.
        parser.load(input);

		return parser;
	}

}
