package com.fenmefen.fenmefen.api.dt;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;

import java.util.List;

/**
 * One page of results: items plus server-reported totals; all fields may be null.
 */
public class Page<T> {

  private Integer totalNumberOfItems;

  private Integer numberOfPages;

  private List<T> items;

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    if (obj.getClass() != getClass()) return false;
    // Raw type cast, so pages holding different element types compare by item list contents alone.
    Page other = (Page) obj;
    return new b_2()
      .g(totalNumberOfItems, other.totalNumberOfItems)
      .g(numberOfPages, other.numberOfPages)
      .g(items, other.items)
      .v();
  }

  public List<T> getItems() {
    return this.items;
  }

  public Integer getNumberOfPages() {
    return this.numberOfPages;
  }

  public Integer getTotalNumberOfItems() {
    return this.totalNumberOfItems;
  }

  @Override
  public int hashCode() {
    // Seeded with 17 and 37, unlike the other types' no-argument builders; hashes stay consistent
    // with equals since both use the same three fields.
    return new d_2(17, 37)
      .g(totalNumberOfItems)
      .g(numberOfPages)
      .g(items)
      .t();
  }

  public void setItems(
    List<T> items) {
    this.items = items;
  }

  public void setNumberOfPages(
    Integer numberOfPages) {
    this.numberOfPages = numberOfPages;
  }

  public void setTotalNumberOfItems(
    Integer totalNumberOfItems) {
    this.totalNumberOfItems = totalNumberOfItems;
  }

  @Override
  public String toString() {
    return new f_2(this)
      .a("totalNumberOfItems", totalNumberOfItems)
      .a("numberOfPages", numberOfPages)
      .a("items", items)
      .toString();
  }
}
