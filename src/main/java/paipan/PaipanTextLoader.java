/*
 * Reads sections of XML files in the app's assets and returns their entries in the shapes the
 * pages need. Every public method goes through read, which opens and parses the whole file on each
 * call. Nothing is cached, so repeated lookups in one file reparse it. loadText and loadTexts use
 * only a section's first entry, while loadList and loadEntries return all of them.
 */
package paipan;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the paipan text files of the assets. A file holds sections by key, each with entries:
 * {@code <data><section key="37"><entry name=".." field="..">text</entry></section></data>}.
 * A missing file, section or field reads as "" (or an empty list).
 */
public class PaipanTextLoader {

    private static List<PaipanResult.Entry> read(Context context, String file, String key) {
        List<PaipanResult.Entry> entries = new ArrayList<>();
        try (InputStream in = context.getAssets().open(file)) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            // getElementsByTagName searches the whole document, so sections are found at any
            // depth, in document order.
            NodeList sections = doc.getElementsByTagName("section");
            for (int i = 0; i < sections.getLength(); i++) {
                Element section = (Element) sections.item(i);
                if (!section.getAttribute("key").equals(key)) continue;
                // This also picks up entry elements nested deeper inside the section, not only its
                // direct children.
                NodeList items = section.getElementsByTagName("entry");
                for (int j = 0; j < items.getLength(); j++) {
                    Element item = (Element) items.item(j);
                    // The text is trimmed, and then each attribute is copied as a field under its
                    // own name.
                    PaipanResult.Entry entry = new PaipanResult.Entry(item.getAttribute("name"), item.getTextContent().trim());
                    NamedNodeMap attributes = item.getAttributes();
                    for (int k = 0; k < attributes.getLength(); k++) {
                        entry.putField(attributes.item(k).getNodeName(), attributes.item(k).getNodeValue());
                    }
                    entries.add(entry);
                }
                // Only the first section with the key is read; later sections with the same key
                // are ignored.
                break;
            }
        } catch (Exception e) {
            // no such file: nothing to read
        }
        // Any exception, such as a missing file or malformed XML, ends reading. Entries gathered
        // before it are still returned, so a file that breaks part way yields a partial list.
        return entries;
    }

    /** The text of the first entry of a section. */
    public static String loadText(Context context, String file, String key) {
        List<PaipanResult.Entry> entries = read(context, file, key);
        // An unknown file or key gives "".
        return entries.isEmpty() ? "" : entries.get(0).getText();
    }

    /** The named fields of the first entry of a section, in the order asked. */
    public static String[] loadTexts(Context context, String file, String key, String... fields) {
        List<PaipanResult.Entry> entries = read(context, file, key);
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Each value falls back to "" when the section has no entry or the entry lacks that
            // field, so the result always has one slot per requested name.
            values[i] = entries.isEmpty() ? "" : entries.get(0).getField(fields[i]);
        }
        return values;
    }

    public static String[] loadValues(Context context, String file, String key, String... fields) {
        return loadTexts(context, file, key, fields);
    }

    public static List<PaipanRecord.Entry> loadList(Context context, String file, String key) {
        // Copying into a new list widens the element type to PaipanRecord.Entry, which a List of
        // PaipanResult.Entry could not be assigned to directly.
        return new ArrayList<PaipanRecord.Entry>(read(context, file, key));
    }

    public static List<PaipanResult.Entry> loadEntries(Context context, String file, String section) {
        return read(context, file, section);
    }
}
