package com.zoho.yali.component.table.export.pdf;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;
import com.zoho.yali.component.table.ColumnIterator;
import com.zoho.yali.component.table.RowIterator;
import com.zoho.yali.component.table.TableViewModel;
import com.zoho.yali.component.table.aggregation.AggregationValueTransfomer;
import com.zoho.yali.component.table.aggregation.AggregationViewModel;
import com.zoho.yali.config.view.table.EmptyTableMessageConfig;
import com.zoho.yali.core.export.ExportAuditModel;
import com.zoho.yali.core.export.ExportUtils;
import com.zoho.yali.core.export.PostExportHandler;
import com.zoho.yali.core.export.pdf.PDFFontLoader;
import com.zoho.yali.core.export.pdf.PDFTheme;
import com.zoho.yali.core.export.pdf.PDFUtil;
import com.zoho.yali.core.export.pdf.PDFWriterContext;
import com.zoho.yali.core.i18n.I18NUtil;
import com.zoho.yali.core.types.uicontrol.TypeValueWriter;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;
import com.zoho.yali.core.view.ViewUtil;
import com.zoho.yali.core.view.model.VMStreamingException;
import com.zoho.yali.core.view.model.VMWriterContext;
import com.zoho.yali.core.view.model.ViewModelWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * <p>
 * This class implements the logic to render a typical tabular view to PDF format.
 * </p>
 * <p>
 * The title, the sub view models, the aggregation summary and the table data are written
 * into a single PDF document; each sub view model is written by its own writer.
 * </p>
 * <p>
 * Subclasses can override the protected methods to change the default behavior
 * (pdf generation).
 * </p>
 */
public class TablePDFWriter implements ViewModelWriter, PostExportHandler {

  /**
   * Per-call state is kept in these fields, so one instance must not serve concurrent write calls.
   */
  private TableViewModel tableViewModel;
  private PDFWriterContext pdfWriterContext;
  private static final Logger LOGGER = Logger.getLogger(TablePDFWriter.class.getName());

  @Override
  public void write(
      ViewModel viewModel, VMWriterContext vmWriterContext, OutputStream outputStream)
      throws VMStreamingException {
    long startTime = System.currentTimeMillis();
    tableViewModel = (TableViewModel) viewModel;
    pdfWriterContext = (PDFWriterContext) vmWriterContext;

    ViewContext viewContext = tableViewModel.viewContext();
    // A configured theme must extend TablePDFTheme. The writer casts to it in several places, so a
    // plain PDFTheme fails with ClassCastException.
    PDFTheme pdfTheme = (PDFTheme) getTheme(viewModel).orElse(new TablePDFTheme());
    Document doc = new Document(pdfTheme.getPageSize());
    PdfWriter writer = PdfWriter.getInstance(doc, outputStream);

    // These are placeholder metadata values; the theme's setMeta replaces them once the document
    // is open.
    doc.addAuthor("-");
    doc.addProducer("-");
    doc.addCreator("-");

    // The header and footer are set before opening so they apply from the first page.
    pdfTheme.setHeader(viewContext, doc);
    pdfTheme.setFooter(viewContext, doc);

    pdfWriterContext.setPdfDocument(doc);
    pdfWriterContext.setPdfWriter(writer);
    pdfWriterContext.setTheme(pdfTheme);

    // PdfWriter accepts encryption settings only before the document is opened.
    if (ExportUtils.isExportPasswordProtected(viewContext)) {
      PDFUtil.encryptExportData(
          writer,
          ExportUtils.getExportPassword(viewContext),
          viewContext,
          getPDFEncryptionAlgorithm());
    }

    // Right-to-left direction is chosen from the current locale's language and is set on the
    // writer as a whole.
    if (PDFUtil.isThisLanguageRTL(I18NUtil.getLocale().getLanguage())) {
      writer.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
    }

    writer.setPageEvent(((TablePDFTheme)pdfTheme).getPdfPageEvent(viewContext, doc));

    TablePDFTheme.Position aggregationSummaryPosition =
        ((TablePDFTheme) pdfTheme).getPositionOfAggregationSummary();

    // The footer summary must be registered before the document is opened
    if (aggregationSummaryPosition == TablePDFTheme.Position.IN_FOOTER) {
      writeAggregationSummary(viewContext, writer, doc);
    }

    doc.open();

    pdfTheme.setMeta(doc);
    writeTitle(viewContext, doc);

    // Sub view models are written in list order, before the data table. A model with no PDF writer
    // throws IllegalArgumentException, which is logged and skipped. VMStreamingException is
    // wrapped because the lambda cannot throw checked exceptions.
    tableViewModel.getSubViewModels().forEach(
        subViewModel -> {
          try {
            subViewModel.write(vmWriterContext, outputStream);
          } catch (VMStreamingException e) {
            throw new RuntimeException(e);
          } catch (IllegalArgumentException e) {
            LOGGER.log(Level.FINEST,
                ("Since no writer is configured for %s in export mode & PDF "
                    + "format, writing is skipped.").formatted(subViewModel.getClass().getName()));
          }
        });

    if (aggregationSummaryPosition == TablePDFTheme.Position.BEFORE_DATA_TABLE) {
      writeAggregationSummary(viewContext, writer, doc);
    }

    writeTableViewToPDFDoc(viewContext, outputStream);

    if (aggregationSummaryPosition == TablePDFTheme.Position.AFTER_DATA_TABLE) {
      writeAggregationSummary(viewContext, writer, doc);
    }

    doc.close();
    long endTime = System.currentTimeMillis();

    // The audit runs only when the whole export completed without an exception.
    auditExport(
        new ExportAuditModel(startTime, endTime, viewModel.viewContext()));
  }

  /**
   * This method presents the logic to write the tabular view (header and data).
   *
   * @param viewContext Current ViewContext
   * @param outputStream stream to write the tabular data
   * @throws VMStreamingException Exception might that thrown during rendering.
   */
  private void writeTableViewToPDFDoc(ViewContext viewContext, OutputStream outputStream)
      throws VMStreamingException {

    int columnCount = tableViewModel.newHeaderIterator().columnCount();
    PdfPTable dataTable = new PdfPTable(columnCount);
    pdfWriterContext.getPdfDocument().add(dataTable);
    // The header and row writers below receive the context but not the table, so the table is
    // published under the "PDFTable" attribute.
    pdfWriterContext.addToAttributes("PDFTable", dataTable);
    TablePDFTheme tablePDFTheme = (TablePDFTheme) pdfWriterContext.getTheme();
    tablePDFTheme.setTableProperties(viewContext,dataTable);

    generateHeaderInTable(pdfWriterContext, outputStream);

    if(tablePDFTheme.showHeaderOnEachPage()){
      // This counts the rows the header writers produced. It must run after header generation and
      // before any data row is added.
      dataTable.setHeaderRows(dataTable.getRows().size());
    }

    // An incomplete table lets each document.add write the rows finished so far and drop them from
    // the table, so large exports need not hold every row in memory.
    dataTable.setComplete(false);

    generateRowsInTable(dataTable, pdfWriterContext, outputStream);

    dataTable.setComplete(true);
  }

  /**
   * This method loops through the table view rows and render each row with appropriate font style.
   *
   * @param dataTable The PDFPTable into which data to be rendered
   * @param writerContext Context of the current writer
   * @param outputStream {@link OutputStream} stream to render the data of the table
   * @throws VMStreamingException Exception might that get thrown during processing the rows
   */

  private void generateRowsInTable(PdfPTable dataTable, PDFWriterContext writerContext,
      OutputStream outputStream)
      throws VMStreamingException {
    RowIterator rowIterator = tableViewModel.rowIterator();
    // This is checked before the loop so that an empty table gets the no-data message row instead
    // of a bare header.
    if (!rowIterator.hasNext()) {

      PdfPTable pTab = getTableWhenNoDataPresent(tableViewModel, writerContext, dataTable);
      writerContext.getPdfDocument().add(dataTable);
      writerContext.getPdfDocument().add(pTab);
      return;
    }

    long rowCount = 0L;
    while (rowIterator.nextRow()) {
      ColumnIterator columnIterator = rowIterator.columnIterator();

      while (columnIterator.nextColumn()) {

        TypeValueWriter columnWriter = columnIterator.getColumn().writer();
        columnWriter.write(columnIterator.transformerContext(), writerContext, outputStream);
      }
      rowCount++;
      // Flush the incomplete table to the document every 10 rows
      if (rowCount % 10 == 0) {
        writerContext.getPdfDocument().add(dataTable);
      }
    }

    // This writes the rows left over after the last ten-row flush. For example, 23 rows leave 3 to
    // write here.
    if (dataTable.size() > 0) {
      writerContext.getPdfDocument().add(dataTable);
    }

  }

  /**
   * This writes the header part of the table into the pdf output stream
   *
   * @param writerContext The PDFWriter context
   * @param outputStream Output stream to which data needs to be rendered
   * @throws VMStreamingException Exception that might come during iterating columns
   */
  private void generateHeaderInTable(PDFWriterContext writerContext, OutputStream outputStream) throws VMStreamingException {
    ColumnIterator headerIterator = tableViewModel.newHeaderIterator();

    while (headerIterator.nextColumn()) {
      TypeValueWriter columnWriter = headerIterator.getColumn().writer();

      columnWriter.write(headerIterator.transformerContext(), writerContext, outputStream);

    }
  }

  /**
   * This method returns the table with style for no data message
   *
   * @param tableViewModel The TableViewModel instance
   * @param pdfWriterContext The PDF writer context
   * @param pdfPTable The PDFPTable object whose style needs to be manipulated and color for text
   * @return PdfPTable
   */
  protected PdfPTable getTableWhenNoDataPresent(TableViewModel tableViewModel,
      PDFWriterContext pdfWriterContext, PdfPTable pdfPTable) {
    // The message is added only when the table holds nothing but header rows. When headers are not
    // repeated, getHeaderRows() is 0 and the rows present are the header rows.
    if (pdfPTable.size() == pdfPTable.getHeaderRows()
        || !((TablePDFTheme) pdfWriterContext.getTheme()).showHeaderOnEachPage()) {
      TablePDFTheme theme = (TablePDFTheme) pdfWriterContext.getTheme();
      theme.setStyleForTableWithNoData(tableViewModel.viewContext(), pdfPTable);

      PdfPCell emptyMessageRowCell = new PdfPCell(getPhraseForTableWithNoData(tableViewModel, theme));
      // The message cell spans every column so that it fills one complete row.
      emptyMessageRowCell.setColspan(tableViewModel.newHeaderIterator().columnCount());

      pdfPTable.addCell(
          theme.setStyleForCellWithEmptyTable(tableViewModel.viewContext(),
              emptyMessageRowCell));
    }
    return pdfPTable;
  }

  /**
   * This method creates a phrase based on whether to show image or not theme of the pdf
   *
   * @param tableViewModel The TableViewModel instance
   * @param theme The PDF theme to be used for the table
   * @return Phrase
   */
  protected Phrase getPhraseForTableWithNoData(TableViewModel tableViewModel,
      TablePDFTheme theme) {
    Phrase phrase = new Phrase();
    ViewContext viewContext = tableViewModel.viewContext();
    EmptyTableMessageConfig emptyTableMsgConfig = tableViewModel.getEmptyTableMessage();

    // Without a configured message the phrase stays empty and the cell is blank.
    if (emptyTableMsgConfig != null) {
      String title = emptyTableMsgConfig.title();
      String message = emptyTableMsgConfig.body();
      String iconUrl = emptyTableMsgConfig.icon();
      // The icon is optional. An IOException while loading it is logged, and the message is
      // written without the icon.
      if (iconUrl != null) {
        try {
          phrase.add(
              new Chunk(Image.getInstance(ViewUtil.getResourcePath(viewContext, iconUrl)), 0, 0));
        } catch (IOException e) {
          LOGGER.severe(
              "There was an error while appending the icon to the exported PDF when there were no "
                  + "rows present.");
        }
      }
      // The title stands on its own line, above the body.
      if (title != null) {
        phrase.add(
            PDFFontLoader.getFontSelector(theme.getNoDataCellFont(viewContext)).process(title));
        phrase.add(Chunk.NEWLINE);
      }
      phrase.add(
          PDFFontLoader.getFontSelector(theme.getNoDataCellFont(viewContext)).process(message));
    }
    return phrase;
  }

  /**
   * This writes the title of the table while exporting to PDF.
   *  
   * @param viewContext to set border, padding and alignment for the name of a table
   * @param doc The PDF document object in which title of a table will be written
   */
  protected void writeTitle(ViewContext viewContext, Document doc) {
    String title = tableViewModel.title();
    TablePDFTheme tablePDFTheme = (TablePDFTheme) pdfWriterContext.getTheme();

    // The FontSelector picks, for each character, a font that holds its glyph, so titles mixing
    // scripts still render.
    PdfPCell titleCell = tablePDFTheme.setTitleAttributes(viewContext,
        new PdfPCell(PDFFontLoader.getFontSelector().process(title)));

    // A one-column, full-width table carries the title so that the theme's cell padding and border
    // apply.
    PdfPTable titleTable = new PdfPTable(1);
    titleTable.setWidthPercentage(100f);
    titleTable.addCell(titleCell);

    doc.add(titleTable);
  }

  protected void writeAggregationSummary(ViewContext viewContext, PdfWriter writer, Document doc) {

    AggregationViewModel aggregationViewModel = null;
    // Only the first AggregationViewModel is used. The loop stops there even when its JSON is
    // empty.
    for (ViewModel subViewModel : tableViewModel.getSubViewModels()) {
      if (subViewModel instanceof AggregationViewModel) {
        aggregationViewModel = (AggregationViewModel) subViewModel;
        JSONObject json = aggregationViewModel.getJson();

        // An empty aggregation JSON produces no summary table and, in the footer case, no reserved
        // margin.
        if (!json.keySet().isEmpty()) {
          TablePDFTheme tablePDFTheme = (TablePDFTheme) pdfWriterContext.getTheme();
          ColumnIterator itr = tableViewModel.newHeaderIterator();
          PdfPTable table = new PdfPTable(itr.columnCount());
          TablePDFTheme.Position aggregationSummaryPosition =
              tablePDFTheme.getPositionOfAggregationSummary();
          table.setSpacingBefore(10);
          table.setSpacingAfter(10);
          tablePDFTheme.setTableProperties(viewContext, table);
          // One cell object is reused for every column, and its phrase and attributes are set
          // again on each pass before addCell.
          PdfPCell cell = new PdfPCell();

          while (itr.nextColumn()) {
            String colName = itr.getColumn().name();
            StringBuilder aggregationCellContent = new StringBuilder();
            // Columns without aggregation entries still get an empty cell, which keeps the row as
            // wide as the table.
            for (String columnName : json.keySet()) {
              if (columnName.equals(colName)) {
                JSONObject columnJson = json.getJSONObject(columnName);

                for (String displayName : columnJson.keySet()) {
                  Object value = AggregationValueTransfomer.transform(viewContext, columnName,
                      columnJson.get(displayName));
                  aggregationCellContent.append(
                      getAggregationCellString(aggregationViewModel, displayName, value));
                }
                break;
              }
            }
            cell.setPhrase(new Phrase(aggregationCellContent.toString(),
                tablePDFTheme.getAggregationDataCellFont(itr.transformerContext())));
            tablePDFTheme.setAggregationDataCellAttributes(cell, itr.transformerContext());
            table.addCell(cell);
          }

          if (aggregationSummaryPosition == TablePDFTheme.Position.IN_FOOTER) {
            float pageWidth = doc.getPageSize().getWidth();
            // This is the content width scaled by the width percentage. For example, an A4
            // portrait page of 595 points with 36-point margins at 100 percent gives 523.
            float tableWidth = ((doc.getPageSize().getWidth() - doc.leftMargin() - doc.rightMargin())
                * table.getWidthPercentage()) / 100;
            // An absolute total width is needed before the row height can be measured and before
            // writeSelectedRows can draw the row.
            table.setTotalWidth(tableWidth);
            // The reserved bottom margin is the summary row's height plus a 5-point gap.
            float spaceForAggrTable = table.getRowHeight(0) + 5;

            // Reserve the bottom margin and draw the summary row there on every page
            doc.setMargins(doc.leftMargin(), doc.rightMargin(), doc.topMargin(), spaceForAggrTable);
            writer.setPageEvent(new PdfPageEventHelper() {
              @Override
              public void onStartPage(PdfWriter writer, Document document) {
                // Only row 0 is drawn, centred horizontally: (595 - 523) / 2 = 36 in the example
                // above. Its top edge sits at the margin line, so it fills the reserved band.
                table.writeSelectedRows(0, 1, (pageWidth - tableWidth) / 2, spaceForAggrTable,
                    writer.getDirectContent());
              }
            });
          } else {
            // The summary is added in one piece, so it is marked complete first.
            table.setComplete(true);
            pdfWriterContext.getPdfDocument().add(table);
          }
        }
        break;
      }
    }
  }

  protected String getAggregationCellString(AggregationViewModel aggViewModel, String displayName,
      Object value) {
    Object aggrValue;
    // An Exception from the transformer is shown as "[Error]". Each entry ends with a newline so
    // that several aggregates stack in one cell, e.g. "Sum = 42\n".
    if (value instanceof Exception) {
      aggrValue = "[Error]";
    } else
      aggrValue = value;

    return displayName + " = " + aggrValue + "\n";
  }

  /**
   * This method specifies the level of encryption to be done. Expected return constants from {@link com.lowagie.text.pdf.PdfWriter}
   * PdfWriter.STANDARD_ENCRYPTION_40 for RC4 40 bit encryption,
   * PdfWriter.STANDARD_ENCRYPTION_128 for RC4 128 bit encryption,
   * PdfWriter.ENCRYPTION_AES_128 for AES 128 bit encryption
   * By default ENCRYPTION_AES_128 is set
   * @return encryption level
   */
  protected int getPDFEncryptionAlgorithm() {
    // This is applied only when the view context marks the export as password-protected.
    return PdfWriter.ENCRYPTION_AES_128;
  }
  
}
