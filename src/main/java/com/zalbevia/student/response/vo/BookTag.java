package com.zalbevia.student.response.vo;

import java.util.List;

/**
 * A book tag (type 4 means the class's own books) or a subtag used as a filter; isSelected is
 * the client's filter state.
 */
public class BookTag {

    public int id;
    public String name;
    public int type;
    public String iconUrl;
    public String imgUrl;
    public List<Book> books;

    public boolean isSelected;
}
