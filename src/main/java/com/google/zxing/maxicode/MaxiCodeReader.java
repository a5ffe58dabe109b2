/*
 * Decodes a MaxiCode only from a pure, unrotated image. It takes the black bounding box of the
 * binarized image, samples a 30 by 33 module grid inside it, and hands that grid to the shared
 * Decoder. The Decoder turns the modules into text, raw bytes and an error-correction level. No
 * symbol location is reported.
 */
package com.google.zxing.maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

public final class MaxiCodeReader implements Reader {

  private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

  private final Decoder decoder = new Decoder();

  @Override
  public final Result decode(BinaryBitmap image)
      throws NotFoundException, ChecksumException, FormatException {
    return decode(image, null);
  }

  @Override
  public final Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    
    // Only the presence of the PURE_BARCODE key matters; its value is never read, and a null map
    // is rejected like a missing key.
    if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      throw NotFoundException.getNotFoundInstance();
    }
    BitMatrix matrix = image.getBlackMatrix();
    int[] enclosingRectangle = matrix.getEnclosingRectangle();
    if (enclosingRectangle == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];

    // Now just read off the bits
    BitMatrix bits = new BitMatrix(30, 33);
    for (int y = 0; y < 33; y++) {
      // Samples each row at its centre: with height 330, row 0 maps to top + 5 and row 1 to top +
      // 15.
      int iy = top + (y * height + height / 2) / 33;
      // With width 300, column 0 lands at left + 5 on even rows and at left + 10 on odd rows.
      for (int x = 0; x < 30; x++) {
        // odd rows are shifted by half a module
        int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
        if (matrix.get(ix, iy)) {
          bits.set(x, y);
        }
      }
    }

    DecoderResult decoderResult = decoder.decode(bits);
    // Points stay empty since only the bounding box is found, not individual pattern positions.
    ResultPoint[] points = EMPTY_POINTS;
    Result result = new Result(decoderResult.getText(),
        decoderResult.getRawBytes(),
        points,
        BarcodeFormat.MAXICODE);
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public final void reset() {
    // do nothing
  }

}
