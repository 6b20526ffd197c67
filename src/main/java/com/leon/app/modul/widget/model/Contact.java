/*
 * Holds one contact's id, display name, photo id and sort key as plain mutable fields.
 */
package com.leon.app.modul.widget.model;

/** A phone contact, ordered by its sort key. */
public class Contact implements Comparable<Contact> {
    private long id;
    private String name;
    private long photoId;
    private String sortKey;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public int compareTo(Contact other) {
        // A null key counts as empty, so contacts without one sort first; case is ignored, so
        // "bob" and "Bob" compare equal.
        String a = sortKey == null ? "" : sortKey;
        String b = other.sortKey == null ? "" : other.sortKey;
        return a.compareToIgnoreCase(b);
    }
}
