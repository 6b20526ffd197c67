/*
 * Pull-parses an XML stream into XmlResult objects, one per <data> element that passes the id
 * filter. Each result holds the element's id and name attributes and a map built from the name and
 * value attributes of its <item> children. One namespace-aware factory, made in the static block,
 * serves every call. Parse and IO errors are logged, and the results gathered up to that point are
 * returned.
 */
package com.velviria.lorneto.lib_base.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.util.DebugConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Pull解析XML
 */
public class XmlResultParser {
	/**
	 * Set once in the static initializer; it stays null if newInstance throws.
	 */
	private static XmlPullParserFactory parserFactory;

	static {
		try {
			parserFactory = XmlPullParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
		} catch (XmlPullParserException e) {
		}
	}

	private static String getId(XmlPullParser parser) {
		// A null namespace tells XmlPullParser not to check the namespace, so plain attributes
		// match.
		return parser.getAttributeValue(null, "id");
	}

	private static String getName(XmlPullParser parser) {
		return parser.getAttributeValue(null, "name");
	}

	private static String getValue(XmlPullParser parser) {
		return parser.getAttributeValue(null, "value");
	}

	/**
	 * The int becomes its decimal string, e.g. 7 becomes "7", so it matches id="7" but not
	 * id="07".
	 */
	public static List<XmlResult> parseById(InputStream inputStream,
			int id) {
		return parseXml(inputStream, String.valueOf(id));
	}

	public static List<XmlResult> parseXml(InputStream inputStream,
			String id) {
		// 定义集合
		List<XmlResult> list = new ArrayList<XmlResult>();
		try {
			// 获取解析器工厂类的实例
			XmlPullParser parser = parserFactory.newPullParser();
			// 指定数据源(数据源采用带编码的xml文档,故可以指定文档编码)
			parser.setInput(inputStream, null);
			// 获取事件类型
			int eventType = parser.getEventType();
			XmlResult result = null;
			// 采用循环遍历方式拉取事件
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 如果是开始标签的事件
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("data")) {
						// 获得start_tag所对应标签的属性名
						String case_id = getId(parser);
						String case_name = getName(parser);
						// An element is kept when the requested id is empty, when the element has
						// no id, or when the ids are equal. For example, id "3" keeps <data
						// id="3"> and <data name="x"> but skips <data id="4">.
						if (TextUtils.isEmpty(id)
								|| TextUtils.isEmpty(case_id)
								|| case_id.equals(id)) {
							result = new XmlResult();
							result.setName(case_name);
							result.setId(case_id);
							String tag = null;
							// 继续递归解析一个data标签内容，直到属于它
							while (true) {
								eventType = parser.next();
								// Reading stops at the first </data> end tag, and only then is the
								// result added to the list.
								if (eventType == XmlPullParser.END_TAG
										&& parser.getName().equals("data")) {
									list.add(result);
									break;
								}
								tag = parser.getName();
								// The event type is checked first, so tag, which is null for text
								// events, is compared only on start tags.
								if (eventType == XmlPullParser.START_TAG
										&& tag.equals("item")) {
									// A repeated item name overwrites the earlier value, so the
									// last one wins.
									result.putKeyValue(getName(parser),
											getValue(parser));
								}
							}
						}
					}
					// After the inner loop, eventType is the </data> end tag, and the outer next()
					// moves past it.
					break;
				default:
					break;
				}
				// 产生下一个事件
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			DebugConfig.logError(e.getMessage(), e);
		} catch (IOException e) {
			DebugConfig.logError(e.getMessage(), e);
		}
		return list;
	}

	/**
	 * Holds one kept data element. Its items sit in a HashMap, so their document order is not
	 * kept.
	 */
	public static class XmlResult {
		private String id = null;
		private String name = null;
		private Map<String, String> keyMap = null;

		public XmlResult() {
			keyMap = new HashMap<String, String>();
		}

		/**
		 * Returns null for an item name that did not appear in the element.
		 */
		public String getKeyValue(String key) {
			return keyMap.get(key);
		}

		public String getName() {
			return name;
		}

		public XmlResult putKeyValue(String key, String value) {
			keyMap.put(key, value);
			return this;
		}

		public void setId(String id) {
			this.id = id;
		}

		public XmlResult setName(String name) {
			this.name = name;
			return this;
		}

		@Override
		public String toString() {
			return "XmlResult [id=" + id + ", name=" + name + ", mKeyMap="
					+ keyMap.toString() + "]";
		}
	}
}
