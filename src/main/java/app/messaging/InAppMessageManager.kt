/*
 * Routes JSON payloads from the messaging layer into a shared InAppController, which stores,
 * deletes, fetches or counts messages for the account parsed from each payload. It also evaluates
 * campaign attribute filters against tracked event attributes and renders text as a Data Matrix
 * BitMatrix. A few small adapter callbacks are included: media data sources, list clearing, module
 * version checks and token key names. The manager itself is a lazily created singleton reached
 * through getInstance. Every payload method catches Throwable and logs it, returning null or
 * nothing, so callers never see an exception from them.
 */
package app.messaging

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import androidx.fragment.app.FragmentActivity as L_2
import app.push.AppUtils
import app.pushbase.log.PushTrackingState
import auth.AccessTokenCallback
import com.google.zxing.BarcodeFormat
import barcode.BarcodeWriter
import barcode.EncodeHintType
import base256.Base256Encoder
import encoders.SymbolEncoder as C40Encoder
import callback.ValueCallback
import inbox.model.CampaignMessage
import com.google.android.gms.tasks.OnFailureListener
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import condition.model.AttributeFilter
import condition.model.ConditionOperator
import app.core.PayloadParser as EdifactEncoder
import encoding.DataEncoder
import encoding.EncoderContext
import encoding.ErrorCorrection
import com.google.zxing.datamatrix.encoder.SymbolInfo
import com.google.zxing.datamatrix.encoder.SymbolShapeHint
import encoding.TextModeEncoder
import evaluator.AttributeValue
import factory.CampaignEvaluator
import inbox.data.InboxData
import app.filter.FilterMatcher
import com.google.zxing.qrcode.encoder.ByteMatrix
import app.inbox.InAppController
import install.InstallResult
import ipc.ModuleLoader
import ipc.ProviderResolver
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import listener.ChangeListener
import com.google.zxing.common.BitMatrix
import media.DefaultMediaCodecFactory
import app.model.AccountMeta as InstanceMeta
import org.json.JSONObject
import service.ServiceLocator
import tasks.TaskRunner
import typeface.TypefaceHolder
import update.UpdateListener
import app.wrapper.ValueFormatter
import java.util.Arrays
import java.util.EnumMap
import java.util.TreeMap

class InAppMessageManager :
    EventTask,
    ValueCallback,
    AccessTokenCallback,
    FilterMatcher,
    ChangeListener,
    ModuleLoader,
    OnFailureListener,
    CampaignEvaluator,
    UpdateListener,
    BarcodeWriter {

    fun handleMessage(context: Context, messagePayload: String) {
        try {
            ServiceLocator.getService().log { "handleMessage() : payload: $messagePayload" }
            // The blank check runs before parsing, so an empty or whitespace-only payload is
            // logged and dropped without building a JSONObject.
            if (messagePayload.isBlank()) {
                ServiceLocator.getService().log(1) { "handleMessage() : payload is empty" }
                return
            }
            // A payload that is not valid JSON makes the JSONObject constructor throw; the catch
            // below logs it and nothing is stored.
            storeMessage(context, JSONObject(messagePayload))
        } catch (e: Throwable) {
            ServiceLocator.getService().log(1, e) { "handleMessage() : " }
        }
    }

    fun storeMessage(context: Context, messageJson: JSONObject) {
        try {
            ServiceLocator.getService().log { "storeMessage() : message: $messageJson" }
            // The parse result is used as a pair whose first element must be an InstanceMeta and
            // whose second must be a CampaignMessage; any other type makes a cast below throw,
            // which the catch logs, so nothing is tracked.
            val parsedMessage = PushTrackingState.parseMessage(messageJson)
            // Lazily created shared controller
            val inAppController = InAppController.instance ?: synchronized(InAppController::class.java) {
                // The instance is read again under the class lock, so a thread that waited on the
                // lock reuses the controller stored by the thread before it instead of replacing
                // it. The same check-lock-recheck sequence is repeated in each payload method
                // below.
                val current = InAppController.instance ?: InAppController(0)
                InAppController.instance = current
                current
            }
            inAppController.trackClick(
                context,
                parsedMessage.second as CampaignMessage,
                (parsedMessage.first as InstanceMeta).appId
            )
        } catch (e: Throwable) {
            ServiceLocator.getService().log(1, e) { "storeMessage() : " }
        }
    }

    fun getFetchResult(context: Context, fetchJson: JSONObject): InboxData? {
        try {
            ServiceLocator.getService().log { "getFetchResult() : request: $fetchJson" }
            // The request JSON only supplies the account; its appId selects whose messages the
            // controller returns.
            val instanceMeta = AppUtils.parseAppId(fetchJson)
            val inAppController = InAppController.instance ?: synchronized(InAppController::class.java) {
                val current = InAppController.instance ?: InAppController(0)
                InAppController.instance = current
                current
            }
            // The controller's result is returned unchanged; null comes back either from the
            // controller or from the catch when parsing or lookup throws.
            return inAppController.getMessages(context, instanceMeta.appId)
        } catch (e: Throwable) {
            ServiceLocator.getService().log(1, e) { "getFetchResult() : " }
            return null
        }
    }

    fun getUnclickedCount(context: Context, countJson: JSONObject): String? {
        try {
            ServiceLocator.getService().log { "getUnclickedCount() : request: $countJson" }
            val instanceMeta = AppUtils.parseAppId(countJson)
            val inAppController = InAppController.instance ?: synchronized(InAppController::class.java) {
                val current = InAppController.instance ?: InAppController(0)
                InAppController.instance = current
                current
            }
            // A null count object from the controller is reported as 0 rather than as null.
            val unseenCount = inAppController.getUnseenCount(context, instanceMeta.appId)?.count ?: 0L
            val data = JSONObject()
            data.put("unClickedCount", unseenCount)
            // The caller's request object is changed in place. For example, with 3 unseen messages
            // it gains "data":{"unClickedCount":3}, and the whole request, including its original
            // keys, is serialized and returned.
            countJson.put("data", data)
            return JSONObjectInstrumentation.toString(countJson)
        } catch (e: Throwable) {
            ServiceLocator.getService().log(1, e) { "getUnclickedCount() : " }
            return null
        }
    }

    fun handleUpdate(context: Context, messagePayload: String) {
        try {
            ServiceLocator.getService().log { "handleUpdate() : payload: $messagePayload" }
            if (messagePayload.isBlank()) {
                ServiceLocator.getService().log(1) { "handleUpdate() : payload is empty" }
                return
            }
            // Same flow as handleMessage, but the parsed JSON goes to storeUpdate.
            storeUpdate(context, JSONObject(messagePayload))
        } catch (e: Throwable) {
            ServiceLocator.getService().log(1, e) { "handleUpdate() : " }
        }
    }

    fun storeUpdate(context: Context, messageJson: JSONObject) {
        try {
            ServiceLocator.getService().log { "storeUpdate() : message: $messageJson" }
            val parsedMessage = PushTrackingState.parseMessage(messageJson)
            val inAppController = InAppController.instance ?: synchronized(InAppController::class.java) {
                val current = InAppController.instance ?: InAppController(0)
                InAppController.instance = current
                current
            }
            // Uses the same parsing and casts as storeMessage, but hands the campaign to
            // deleteMessage instead of trackClick.
            inAppController.deleteMessage(
                context,
                parsedMessage.second as CampaignMessage,
                (parsedMessage.first as InstanceMeta).appId
            )
        } catch (e: Throwable) {
            ServiceLocator.getService().log(1, e) { "storeUpdate() : " }
        }
    }

    /**
     * Compares one tracked attribute with a campaign filter by operator. Both the filter value and
     * the attribute text pass through the filter's caseSensitive flag before any comparison.
     * Neither jsonPrimitive nor jsonArray failures are caught here: an object or array attribute,
     * or a list operator whose value is not an array, throws to the caller.
     */
    override fun matches(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        TaskRunner.log { "matches() : attributes: $trackedEventAttributes" }
        val caseSensitive = campaignAttributeFilter.caseSensitive
        val operator = campaignAttributeFilter.operator
        // An operator is evaluated only when both caseSensitive and value are present; if either
        // is null, control falls through to the EXISTS check at the end.
        if (caseSensitive != null) {
            val filterValue = campaignAttributeFilter.value
            if (filterValue != null) {
                val attributeValue = AttributeValue(
                    trackedEventAttributes.jsonPrimitive.content,
                    caseSensitive
                )
                when (operator) {
                    ConditionOperator.EQUAL_TO -> {
                        // Equality is done on the formatted forms, so with case-insensitive
                        // formatting the two sides are compared after the same transformation.
                        val expected = ValueFormatter.format(filterValue.jsonPrimitive.content, caseSensitive)
                        return attributeValue.value() == expected
                    }

                    ConditionOperator.CONTAINS ->
                        return attributeValue.contains(
                            ValueFormatter.format(filterValue.jsonPrimitive.content, caseSensitive)
                        )

                    ConditionOperator.CONTAINS_IN_THE_FOLLOWING -> {
                        // Any-of match. With value ["ab","cd"] and attribute "xcdy", "ab" fails,
                        // "cd" is contained, and the method returns true. An empty array always
                        // gives false.
                        for (item in filterValue.jsonArray) {
                            if (attributeValue.contains(
                                    ValueFormatter.format(
                                        (item as JsonElement).jsonPrimitive.content,
                                        caseSensitive
                                    )
                                )
                            ) {
                                return true
                            }
                        }
                        return false
                    }

                    ConditionOperator.STARTS_WITH ->
                        return attributeValue.startsWith(
                            ValueFormatter.format(filterValue.jsonPrimitive.content, caseSensitive)
                        )

                    ConditionOperator.ENDS_WITH ->
                        return attributeValue.endsWith(
                            ValueFormatter.format(filterValue.jsonPrimitive.content, caseSensitive)
                        )

                    ConditionOperator.STARTS_WITH_IN_THE_FOLLOWING -> {
                        for (item in filterValue.jsonArray) {
                            if (attributeValue.startsWith(
                                    ValueFormatter.format(
                                        (item as JsonElement).jsonPrimitive.content,
                                        caseSensitive
                                    )
                                )
                            ) {
                                return true
                            }
                        }
                        return false
                    }

                    ConditionOperator.ENDS_WITH_IN_THE_FOLLOWING -> {
                        for (item in filterValue.jsonArray) {
                            if (attributeValue.endsWith(
                                    ValueFormatter.format(
                                        (item as JsonElement).jsonPrimitive.content,
                                        caseSensitive
                                    )
                                )
                            ) {
                                return true
                            }
                        }
                        return false
                    }

                    // EMPTY still needs a non-null filter value to reach this branch; an attribute
                    // of "" or "  " is blank and matches.
                    ConditionOperator.EMPTY -> return attributeValue.value().isBlank()

                    // Unlike the CONTAINS_IN_THE_FOLLOWING list operator, IN needs the whole
                    // formatted attribute to equal one list item, not just contain it.
                    ConditionOperator.IN -> {
                        for (item in filterValue.jsonArray) {
                            val expected = ValueFormatter.format(
                                (item as JsonElement).jsonPrimitive.content,
                                caseSensitive
                            )
                            if (attributeValue.value() == expected) {
                                return true
                            }
                        }
                        return false
                    }

                    else -> {
                        // EXISTS also ends here when the filter value is present, so it yields
                        // false in that case.
                        TaskRunner.log { "matches() : operator not supported" }
                        return false
                    }
                }
            }
        }
        TaskRunner.log { "matches() : filter value missing" }
        // Reached only when caseSensitive or value is null. Then only EXISTS succeeds and every
        // other operator returns false.
        return operator == ConditionOperator.EXISTS
    }

    companion object {
        @JvmField
        var instance: InAppMessageManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): InAppMessageManager {
            if (instance == null) {
                instance = InAppMessageManager()
            }
            return instance!!
        }
    }

    override fun onFragmentEvent(event: L_2) {}

    /**
     * Each call returns a new empty TreeMap, so its keys must be mutually comparable when entries
     * are added.
     */
    override fun construct(): Any {
        return TreeMap<Any, Any>()
    }

    /**
     * Encodes contents as a Data Matrix symbol in stages. The text is turned into data codewords
     * by switching mode encoders and padded to the chosen symbol's capacity. Error-correction
     * codewords are then appended, per interleaved block if there are several. All codewords are
     * placed as bits in the data area, which is then wrapped in the finder and timing borders.
     * Finally the symbol is scaled into the output BitMatrix.
     */
    override fun encodeBarcode(
        contents: String,
        format: BarcodeFormat,
        hints: EnumMap<*, *>?
    ): BitMatrix {
        // Empty text and any format other than DATA_MATRIX are rejected with
        // IllegalArgumentException before any encoding work.
        if (contents.isEmpty()) {
            throw IllegalArgumentException("Found empty contents")
        }
        if (format != BarcodeFormat.DATA_MATRIX) {
            throw IllegalArgumentException("".plus(format.toString()))
        }
        var shape = SymbolShapeHint.FORCE_NONE
        // Without a shape hint the shape stays FORCE_NONE. A hint value that is not a
        // SymbolShapeHint makes this cast throw.
        val requestedShape = hints?.get(EncodeHintType.DATA_MATRIX_SHAPE) as SymbolShapeHint?
        if (requestedShape != null) {
            shape = requestedShape
        }
        if (hints?.get(EncodeHintType.MIN_SIZE) != null) {
            throw ClassCastException()
        }
        if (hints?.get(EncodeHintType.MAX_SIZE) != null) {
            throw ClassCastException()
        }

        // The array index is the mode number: encoding starts at index 0, and newEncodation values
        // returned by the encoders index into this array, so the order must not change.
        val encoders = arrayOf<DataEncoder>(
            DefaultMediaCodecFactory(),
            C40Encoder(),
            TextModeEncoder(0),
            TextModeEncoder(1),
            EdifactEncoder(),
            Base256Encoder()
        )
        val encoderContext = EncoderContext(contents)
        encoderContext.symbolShape = shape
        // A header of 7 characters ('[', ')', '>', RS, two digits, GS) plus an RS EOT trailer is
        // replaced by one codeword. position skips the header and skipAtEnd keeps the encoders off
        // the 2 trailing characters.
        if (contents.startsWith("[)>\u001e05\u001d") && contents.endsWith("\u001e\u0004")) {
            encoderContext.writeChar('\u00ec')
            encoderContext.skipAtEnd = 2
            encoderContext.position += 7
        } else if (contents.startsWith("[)>\u001e06\u001d") && contents.endsWith("\u001e\u0004")) {
            encoderContext.writeChar('\u00ed')
            encoderContext.skipAtEnd = 2
            encoderContext.position += 7
        }
        var encodingMode = 0
        // Each encoder consumes characters from the shared context and may request a switch by
        // setting newEncodation. The switch is applied and then reset to -1, so the same request
        // is not applied twice.
        while (encoderContext.hasMoreCharacters()) {
            encoders[encodingMode].encode(encoderContext)
            val newMode = encoderContext.newEncodation
            if (newMode >= 0) {
                encoderContext.newEncodation = -1
                encodingMode = newMode
            }
        }
        val codewords = encoderContext.codewords
        val length = codewords.length
        // The symbol is chosen for the current codeword count, and its data capacity bounds the
        // padding below.
        encoderContext.updateSymbolInfo(codewords.length)
        val capacity = encoderContext.symbolInfo.dataCapacity
        // The 254 codeword is written only when there is room and encoding ended in a mode other
        // than index 0, 4 or 5. The check uses the length taken before the write, so it can take
        // the last free slot and leave no room for padding.
        if (length < capacity && encodingMode != 0 && encodingMode != 5 && encodingMode != 4) {
            encoderContext.writeChar('\u00fe')
        }
        if (codewords.length < capacity) {
            // Padding starts with a single 129 codeword; all remaining padding is computed.
            codewords.append('\u0081')
        }
        // Fill the remaining capacity with pseudo-random padding codewords
        while (codewords.length < capacity) {
            // The pad value depends on the position it fills. With 5 codewords present, (6 * 149)
            // % 253 = 135; 135 + 130 = 265 exceeds 254, so 135 - 124 = 11 is appended.
            val pseudoRandom = (codewords.length + 1) * 149 % 253
            var padding = pseudoRandom + 130
            if (padding > 254) {
                padding = pseudoRandom - 124
            }
            codewords.append(padding.toChar())
        }
        val encoded = codewords.toString()

        // The symbol is looked up again from the final length. Padding should make the length
        // equal the capacity; any mismatch is rejected here.
        val symbolInfo = SymbolInfo.lookup(encoded.length, shape)
        val dataCapacity = symbolInfo.dataCapacity
        if (encoded.length != dataCapacity) {
            throw IllegalArgumentException("The number of codewords does not match the selected symbol")
        }
        val errorCodewords = symbolInfo.errorCodewords
        val builder = StringBuilder(dataCapacity + errorCodewords)
        builder.append(encoded)
        val blockCount = symbolInfo.interleavedBlockCount
        // With one block, the error-correction codewords for all data follow the data directly.
        if (blockCount == 1) {
            builder.append(ErrorCorrection.createECCBlock(errorCodewords, encoded))
        } else {
            // Error correction is computed per interleaved block
            builder.setLength(builder.capacity())
            val dataSizes = IntArray(blockCount)
            val errorSizes = IntArray(blockCount)
            val startPos = IntArray(blockCount)
            for (i in 0 until blockCount) {
                // Block sizes are read with 1-based block numbers.
                dataSizes[i] = symbolInfo.getDataLengthForInterleavedBlock(i + 1)
                errorSizes[i] = symbolInfo.getErrorLengthForInterleavedBlock(i + 1)
                startPos[i] = 0
                if (i > 0) {
                    startPos[i] = startPos[i - 1] + dataSizes[i]
                }
            }
            for (block in 0 until blockCount) {
                val temp = StringBuilder(dataSizes[block])
                // Block b takes every blockCount-th data codeword starting at b. For example, with
                // 2 blocks and 6 data codewords, block 0 gets indices 0, 2, 4 and block 1 gets 1,
                // 3, 5.
                var dataIndex = block
                while (dataIndex < dataCapacity) {
                    temp.append(encoded[dataIndex])
                    dataIndex += blockCount
                }
                val ecc = ErrorCorrection.createECCBlock(errorSizes[block], temp.toString())
                var eccPos = block
                var eccIndex = 0
                // The block's error codewords are interleaved the same way after the data: block b
                // writes slots dataCapacity + b, dataCapacity + b + blockCount, and so on.
                while (eccPos < errorSizes[block] * blockCount) {
                    builder.setCharAt(dataCapacity + eccPos, ecc[eccIndex])
                    eccPos += blockCount
                    eccIndex++
                }
            }
        }
        val fullCodewords = builder.toString()

        val matrixWidth = symbolInfo.matrixWidth
        val matrixHeight = symbolInfo.matrixHeight
        val numCols = symbolInfo.symbolDataWidth
        val numRows = symbolInfo.symbolDataHeight
        val placement = TypefaceHolder(0)
        placement.codewords = fullCodewords
        placement.numCols = numCols
        placement.numRows = numRows
        val placementBits = ByteArray(numCols * numRows)
        placement.bits = placementBits
        // -1 marks a module not yet placed. The diagonal walk tests for a negative value to skip
        // filled cells, and the final rendering treats anything other than 1 as light.
        Arrays.fill(placementBits, (-1).toByte())

        // Place the codewords along the diagonal pattern, handling the four corner cases
        var col = 0
        var pos = 0
        // The walk starts at row 4, column 0 and moves along diagonals. pos counts the codewords
        // placed so far and advances after each one.
        var row = 4
        var cols = 0
        var rows = 0
        var rowsMinus2 = 0
        var bits = placementBits
        do {
            cols = placement.numCols
            rows = placement.numRows
            // Each of the four corner blocks places one codeword in a special split shape. Which
            // one fires depends on the start row and column, and on the column count modulo 4 or
            // 8.
            if (row == rows && col == 0) {
                placement.placeModule(rows - 1, 0, pos, 1)
                placement.placeModule(rows - 1, 1, pos, 2)
                placement.placeModule(rows - 1, 2, pos, 3)
                placement.placeModule(0, cols - 2, pos, 4)
                placement.placeModule(0, cols - 1, pos, 5)
                placement.placeModule(1, cols - 1, pos, 6)
                placement.placeModule(2, cols - 1, pos, 7)
                placement.placeModule(3, cols - 1, pos, 8)
                pos++
            }
            rowsMinus2 = rows - 2
            if (row == rowsMinus2 && col == 0 && cols % 4 != 0) {
                placement.placeModule(rows - 3, 0, pos, 1)
                placement.placeModule(rowsMinus2, 0, pos, 2)
                placement.placeModule(rows - 1, 0, pos, 3)
                placement.placeModule(0, cols - 4, pos, 4)
                placement.placeModule(0, cols - 3, pos, 5)
                placement.placeModule(0, cols - 2, pos, 6)
                placement.placeModule(0, cols - 1, pos, 7)
                placement.placeModule(1, cols - 1, pos, 8)
                pos++
            }
            if (row == rowsMinus2 && col == 0 && cols % 8 == 4) {
                placement.placeModule(rows - 3, 0, pos, 1)
                placement.placeModule(rowsMinus2, 0, pos, 2)
                placement.placeModule(rows - 1, 0, pos, 3)
                placement.placeModule(0, cols - 2, pos, 4)
                placement.placeModule(0, cols - 1, pos, 5)
                placement.placeModule(1, cols - 1, pos, 6)
                placement.placeModule(2, cols - 1, pos, 7)
                placement.placeModule(3, cols - 1, pos, 8)
                pos++
            }
            if (row == rows + 4 && col == 2 && cols % 8 == 0) {
                placement.placeModule(rows - 1, 0, pos, 1)
                placement.placeModule(rows - 1, cols - 1, pos, 2)
                placement.placeModule(0, cols - 3, pos, 3)
                placement.placeModule(0, cols - 2, pos, 4)
                placement.placeModule(0, cols - 1, pos, 5)
                placement.placeModule(1, cols - 3, pos, 6)
                placement.placeModule(1, cols - 2, pos, 7)
                placement.placeModule(1, cols - 1, pos, 8)
                pos++
            }
            // Moves up and to the right in steps of (-2, +2), placing a codeword at each in-bounds
            // cell that is still unset, and stops before leaving the grid.
            while (true) {
                bits = placement.bits as ByteArray
                if (row < rows && col >= 0 && bits[row * cols + col] < 0) {
                    placement.placeUtah(row, col, pos)
                    pos++
                }
                val nextRow = row - 2
                val nextCol = col + 2
                if (nextRow < 0 || nextCol >= cols) {
                    break
                }
                row = nextRow
                col = nextCol
            }
            // Shifts to the start of the next diagonal, which is walked downward and to the left.
            // The next shift, row + 5 and col - 1, returns to the upward direction. The outer loop
            // repeats until both row and col have passed the grid.
            row--
            col += 5
            while (true) {
                if (row >= 0 && col < cols && bits[row * cols + col] < 0) {
                    placement.placeUtah(row, col, pos)
                    pos++
                }
                val nextRow = row + 2
                val nextCol = col - 2
                if (nextRow >= rows || nextCol < 0) {
                    break
                }
                row = nextRow
                col = nextCol
            }
            row += 5
            col--
        } while (row < rows || col < cols)
        // Fixed pattern for an unfilled bottom-right corner
        if (bits[(rows - 1) * cols + (cols - 1)] < 0) {
            // Only two of the four corner cells become 1. The other two stay -1 and so render
            // light.
            bits[(rows - 1) * cols + (cols - 1)] = 1
            bits[rowsMinus2 * cols + (cols - 2)] = 1
        }

        // Surround every data region with its finder and timing patterns
        val symbolWidth = symbolInfo.symbolDataWidth
        val symbolHeight = symbolInfo.symbolDataHeight
        // Each data region of matrixWidth by matrixHeight modules grows by one module on every
        // side. For example, a 12-wide region becomes 14 output columns: one solid left column, 12
        // data columns and one alternating right column.
        val moduleMatrix = ByteMatrix(
            symbolInfo.symbolWidth,
            symbolInfo.symbolHeight
        )
        var matrixY = 0
        for (y in 0 until symbolHeight) {
            val rowInRegion = y % matrixHeight
            // Above each region's first row comes a border row whose modules alternate dark and
            // light by x.
            if (rowInRegion == 0) {
                var borderX = 0
                for (x in 0 until symbolInfo.symbolWidth) {
                    moduleMatrix.set(borderX, matrixY, x % 2 == 0)
                    borderX++
                }
                matrixY++
            }
            var matrixX = 0
            for (x in 0 until symbolWidth) {
                val colInRegion = x % matrixWidth
                if (colInRegion == 0) {
                    // Each region's row starts with a dark module for the solid left border.
                    moduleMatrix.set(matrixX, matrixY, true)
                    matrixX++
                }
                moduleMatrix.set(matrixX, matrixY, bits[y * cols + x].toInt() == 1)
                if (colInRegion == matrixWidth - 1) {
                    // After the region's last column, a right border module alternates with y.
                    // matrixX then skips over it.
                    moduleMatrix.set(matrixX + 1, matrixY, y % 2 == 0)
                    matrixX += 2
                } else {
                    matrixX++
                }
            }
            // After a region's last row comes a solid dark bottom border, so matrixY advances by 2
            // to step past it.
            if (rowInRegion == matrixHeight - 1) {
                var borderX = 0
                for (x in 0 until symbolInfo.symbolWidth) {
                    moduleMatrix.set(borderX, matrixY + 1, true)
                    borderX++
                }
                matrixY += 2
            } else {
                matrixY++
            }
        }

        // Scale into a 200x200 output, centered, unless the symbol is larger
        val inputWidth = moduleMatrix.width
        val outputWidth = Math.max(200, inputWidth)
        val inputHeight = moduleMatrix.height
        val outputHeight = Math.max(200, inputHeight)
        // The module size is the largest whole scale that fits both axes. For example, a 14 by 14
        // symbol gives min(200/14, 200/14) = 14, and padding (200 - 196) / 2 = 2 on each side.
        val moduleSize = Math.min(outputWidth / inputWidth, outputHeight / inputHeight)
        var leftPadding = (outputWidth - inputWidth * moduleSize) / 2
        var topPadding = (outputHeight - inputHeight * moduleSize) / 2
        val output: BitMatrix
        // A symbol wider or taller than 200 is drawn at 1 pixel per module with no padding. The
        // output is then the symbol's own size rather than 200 by 200.
        if (200 >= inputHeight && 200 >= inputWidth) {
            output = BitMatrix(200, 200)
        } else {
            output = BitMatrix(inputWidth, inputHeight)
            leftPadding = 0
            topPadding = 0
        }
        output.clear()
        var inputY = 0
        while (inputY < inputHeight) {
            var outputX = leftPadding
            var inputX = 0
            while (inputX < inputWidth) {
                if (moduleMatrix.get(inputX, inputY).toInt() == 1) {
                    // topPadding doubles as the running output y: it advances by moduleSize after
                    // each input row.
                    output.setRegion(outputX, topPadding, moduleSize, moduleSize)
                }
                inputX++
                outputX += moduleSize
            }
            inputY++
            topPadding += moduleSize
        }
        return output
    }

    override fun getRefreshTokenKey(): String {
        return "ig_refresh_token"
    }

    override fun getAccessTokenKey(): String {
        return "refresh_access_token"
    }

    /**
     * A nonzero moduleVersion ends the check at once with selection -1, and resolveVersion is
     * never called. Otherwise a nonzero resolvedVersion sets selection 1. If both are 0, selection
     * keeps the value InstallResult was created with.
     */
    override fun loadModule(context: Context, moduleName: String, resolver: ProviderResolver): InstallResult {
        val result = InstallResult()
        result.moduleVersion = resolver.resolveModuleVersion(context, moduleName)
        if (result.moduleVersion != 0) {
            result.selection = -1
            return result
        }
        result.resolvedVersion = resolver.resolveVersion(context, moduleName, true)
        if (result.resolvedVersion != 0) {
            result.selection = 1
        }
        return result
    }

    override fun clearList(descriptor: Any) {
        (descriptor as MutableList<*>).clear()
    }

    override fun onFailure(exception: Exception) {
        LogInstrumentation.e("OptionalModuleUtils", "Failed to check feature availability", exception)
    }

    override fun setDataSource(extractor: MediaExtractor, descriptor: Any) {
        // Both media setters need a ParcelFileDescriptor and pass its underlying file descriptor;
        // any other object makes the cast throw.
        extractor.setDataSource((descriptor as ParcelFileDescriptor).fileDescriptor)
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, descriptor: Any) {
        retriever.setDataSource((descriptor as ParcelFileDescriptor).fileDescriptor)
    }

}
