package com.zoho.yali.component.table.export.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEvent;
import com.zoho.yali.core.export.pdf.PDFFontLoader;
import com.zoho.yali.core.export.pdf.PDFTheme;
import com.zoho.yali.core.export.pdf.PageOrientation;
import com.zoho.yali.core.types.uicontrol.FieldTransformerContext;
import com.zoho.yali.core.view.ViewContext;

import java.awt.Color;

/**
 * <p>
 * This class is default implementation of PDFTheme interface.
 * </p>
 * <p>
 * To change the properties, extend this class.
 */
public class TablePDFTheme implements PDFTheme {

  /**
   * This sets where the writer places the aggregation summary row. IN_FOOTER draws it in a
   * reserved bottom margin at the start of every page.
   */
  public enum Position {
    BEFORE_DATA_TABLE,
    AFTER_DATA_TABLE,
    IN_FOOTER
  }

  /**
   * Gives the base font used for writing the data from Table
   *
   * @param viewContext Current ViewContext
   * @return baseFont
   */
  public BaseFont getBaseFont(ViewContext viewContext) {
    return PDFFontLoader.getPrimaryFont();
  }

  /**
   * This returns the font to used for none data cell.
   * @param viewContext the current view context
   * @return font to used for none data cell
   */
  protected Font getNoDataCellFont(ViewContext viewContext) { 
    // Used for both the title and the body of the empty-table message.
    return new Font(getBaseFont(viewContext), 11f);
  }
  
  /**
   * Override this to set the styles & behaviour of {@link PdfPTable} object before
   * the table data is written to PDF file.
   *
   * @param viewContext The ViewContext of this current view
   * @param pdfTable The {@link PdfPTable} object which is get constructed for writing the data
   */
  protected void setTableProperties(ViewContext viewContext, PdfPTable pdfTable) {
     // The writer also applies this to the aggregation summary table, and the footer summary's
     // width is derived from the percentage set here.
     pdfTable.setWidthPercentage(100f);
  }

  /**
   * This method returns the PDF table whose style is to be redefined.
   *
   * @param viewContext The ViewContext of this current view.
   * @param pdfPTable The {@link PdfPTable} object which is to be manipulated to render properly.
   */
  protected void setStyleForTableWithNoData(ViewContext viewContext, PdfPTable pdfPTable) {
    pdfPTable.setWidthPercentage(100f);
  }

  /**
   * Override this method to set the default orientation of the PDF document
   *
   * @return {@link com.zoho.yali.core.export.pdf.PageOrientation} Orientation of the
   * PDF document
   */
  public PageOrientation getPDFOrientation() {
    return PageOrientation.PORTRAIT;
  }

  /**
   * Override this method to set the default page size of the PDF document
   *
   * @return {@link Rectangle} Page size of PDF document
   */
  @Override
  public Rectangle getPageSize() {

    // Any orientation other than PORTRAIT gives landscape A4, which is the same page rotated to
    // 842 by 595 points.
    return getPDFOrientation().equals(PageOrientation.PORTRAIT)
        ? PageSize.A4
        : PageSize.A4.rotate();
  }

  /**
   * Override to add the header for a page in PDF document.
   *
   * @param viewContext The ViewContext of the current view
   * @param pdfDocument The PDF document object gets constructed
   */
  @Override
  public void setHeader(ViewContext viewContext, Document pdfDocument) {
  }

  /**
   * Override to add footer for a page in PDF document
   *
   * @param viewContext The ViewContext of the current view
   * @param pdfDocument The PDF document object gets constructed
   */
  @Override
  public void setFooter(ViewContext viewContext, Document pdfDocument) {
  }

  /**
   * Override this to set the attributes of the title.
   *
   * Note: The {@link TableViewModel} contains the table title.
   *
   * @param viewContext The ViewContext of this current view
   * @param headerCell The title of the table which is yet to be defined
   * @return headerCell
   */
  protected PdfPCell setTitleAttributes(ViewContext viewContext, PdfPCell headerCell) {
    headerCell.setPadding(5f);
    headerCell.setBorder(Rectangle.NO_BORDER);
    return headerCell;
  }
  
  /**
   * Use this method to set style or adding message to the cell if the table has no rows
   * to display
   *
   * @param viewContext The ViewContext of this view
   * @param cell The PDFPCell used to add the cell if the table has no rows
   * @return cell
   */
  protected PdfPCell setStyleForCellWithEmptyTable(ViewContext viewContext, PdfPCell cell) {

    cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
    // The top edge is left open because this cell is added directly below the header rows.
    cell.setBorder(PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT);
    cell.setBorderWidth(0.5f);
    cell.setPadding(12f);
    cell.setBorderColor(Color.decode("#607D8B"));
    return cell;
  }
  /**
   * Get if the header need to be shown on each page(while multiple pages were present), the override
   * this to return false.
   *
   * @return true if the header rows are repeated on each page
   */
  protected boolean showHeaderOnEachPage(){
    // When true, every row present after the header writers run is marked as a header row and
    // repeated on each page.
    return true;
  }

  public Font getAggregationDataCellFont(FieldTransformerContext transformerContext) {

    // This uses the primary font directly, so overriding getBaseFont does not change aggregation
    // cells. The size is 11 points.
    return new Font(PDFFontLoader.getPrimaryFont(), 11);
  }

  /**
   * The writer passes one shared cell object for every column of the summary row, so each call
   * must set every attribute it relies on.
   */
  public PdfPCell setAggregationDataCellAttributes(PdfPCell dataCell,
      FieldTransformerContext transformerContext) {

    dataCell.setPadding(5f);
    dataCell.setBorder(PdfPCell.BOTTOM | PdfPCell.TOP);
    dataCell.setBorderWidth(1f);
    dataCell.setBorderColor(Color.decode("#607D8B"));
    return dataCell;
  }

  /**
   * This method is used to get the position of table in which aggregation summary is there and attached
   * to the configured positions (before the main table (or) after the main table (or) in footer part of
   * the page).
   *
   * @return position
   */
  public Position getPositionOfAggregationSummary() {
    return Position.AFTER_DATA_TABLE;
  }

  /**
   *
   * This method is used to add PDFPageEvent
   *
   * @return {@link PdfPageEvent}
   */
  public PdfPageEvent getPdfPageEvent(ViewContext context, Document pdfDocument) {
    // The writer hands the result to PdfWriter.setPageEvent before the document is opened.
    return null;
  }

  /**
   * To set the meta information of a pdf
   * @param pdfDocument Document to which meta are needed to set 
   * <p>
   * By default, author and creator are set to the product name and producer to the company name.
   * </p>
   */
  @Override
  public void setMeta(Document pdfDocument) {
    // The writer calls this after opening the document, replacing the "-" placeholders it set
    // beforehand.
    pdfDocument.addAuthor("Acme");
    pdfDocument.addCreator("Acme");
    pdfDocument.addProducer("Acme Corporation Pvt Ltd.");    
  }
}
