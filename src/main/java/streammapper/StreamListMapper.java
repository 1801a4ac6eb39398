/*
 * Converts remote stream-list DTOs into the domain StreamList model, replacing every missing
 * string with an empty string and every missing list with a shared empty list. toStreamList reads
 * the paging metadata and keeps only streams whose type name matches a StreamType constant. For
 * each kept stream it parses the raw JSON message with Gson into the DTO class for that type, then
 * builds the typed message. Announcement, assignment and assessment messages call toAttachment for
 * each attachment. Non-empty translated content on the enclosing stream overrides the body,
 * instructions, title or name. Both methods are static and keep no state, so they can be called in
 * any order.
 */
package streammapper;

import com.branelor.api.models.RoomsMetaResponse;
import com.branelor.attachments.provider.domain.Attachment;
import assessments.SubmissionStatusCode;
import com.branelor.rooms.streams.provider.domain.SubmissionStatus;
import com.branelor.rooms.streams.provider.domain.PostedBy;
import com.branelor.rooms.streams.provider.domain.StreamDomain;
import com.branelor.rooms.streams.provider.domain.StreamList;
import com.branelor.rooms.streams.provider.domain.StreamMessage;
import com.branelor.rooms.streams.provider.domain.StreamType;
import com.branelor.rooms.streams.provider.remote.AttachmentDTO;
import com.branelor.rooms.streams.provider.remote.PostedByDTO;
import com.branelor.rooms.streams.provider.remote.StreamDTO;
import com.branelor.rooms.streams.provider.remote.StreamListDTO;
import com.branelor.rooms.streams.provider.remote.StreamMessageDTO;
import com.branelor.rooms.streams.provider.remote.TranslatedContentDTO;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeWriter;

import mapping.BaseMapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Result.Failure;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import streammessages.AssessmentSubmission;
import streammessages.AssignmentSubmission;
import streammessages.StreamAnnouncement;
import streammessages.StreamAssessment;
import streammessages.StreamAssignment;

import mathutils.BooleanUtils;
import kotlin.ResultKt;

/**
 * Has no fields. The only value its calls share is the Kotlin empty-list singleton used as a
 * default.
 */
public final class StreamListMapper extends BaseMapper {
    /**
     * Builds an Attachment from a possibly null DTO. Each text field falls back to an empty string
     * and the flag goes through BooleanUtils.orFalse, so a null DTO gives an Attachment with empty
     * id, url, file name, MIME type and alt text. The second argument and the last five
     * constructor arguments are the same constants for every input.
     */
    public static Attachment toAttachment(AttachmentDTO attachmentDTO) {
        String id = attachmentDTO != null ? attachmentDTO.getId() : null;
        String url = attachmentDTO != null ? attachmentDTO.getUrl() : null;
        String fileName = attachmentDTO != null ? attachmentDTO.getFileName() : null;
        String mimeType = attachmentDTO != null ? attachmentDTO.getMimeType() : null;
        String altText = attachmentDTO != null ? attachmentDTO.getAltText() : null;
        return new Attachment(
                id != null ? id : "",
                null,
                url != null ? url : "",
                fileName != null ? fileName : "",
                mimeType != null ? mimeType : "",
                altText != null ? altText : "",
                BooleanUtils.orFalse(attachmentDTO != null ? Boolean.valueOf(attachmentDTO.isFlagged()) : null),
                0L,
                null, null, true, 0);
    }

    /**
     * Returns a StreamList whose streams keep the input order, minus any stream with an unknown
     * type, together with paging tokens and counts. A null DTO is accepted: it gives no streams,
     * empty tokens, one total page and the orZero result for total items.
     */
    public static StreamList toStreamList(StreamListDTO streamListDTO) {
        RoomsMetaResponse meta;
        String totalPagesAsString;
        Integer totalPages;
        // Total pages come from the meta string. If the DTO, its meta or the string is null, the
        // count stays null. A non-numeric string such as "3a" makes Integer.parseInt throw
        // NumberFormatException, which nothing here catches, so the whole mapping aborts.
        if (streamListDTO != null && (meta = streamListDTO.getMeta()) != null
                && (totalPagesAsString = meta.getTotalPages()) != null) {
            totalPages = Integer.parseInt(totalPagesAsString);
        } else {
            totalPages = null;
        }
        // A missing page count defaults to 1, so a list with no meta still reports a single page.
        // A meta totalPages of "4" gives 4.
        int totalPage = totalPages != null ? totalPages : 1;
        RoomsMetaResponse itemsMeta;
        String totalItemsAsString;
        Integer totalItemsValue;
        // Total items use the same parse as total pages, including the uncaught
        // NumberFormatException on non-numeric text. The missing case goes through
        // BooleanUtils.orZero rather than a fixed 1.
        if (streamListDTO != null && (itemsMeta = streamListDTO.getMeta()) != null
                && (totalItemsAsString = itemsMeta.getTotalItems()) != null) {
            totalItemsValue = Integer.parseInt(totalItemsAsString);
        } else {
            totalItemsValue = null;
        }
        int totalItems = BooleanUtils.orZero(totalItemsValue);
        // The names of all StreamType constants are collected once per call, so each incoming type
        // string is matched by exact, case-sensitive name before valueOf is tried.
        StreamType[] streamTypes = StreamType.values();
        List<String> streamTypeNames = new ArrayList<>(streamTypes.length);
        for (StreamType knownType : streamTypes) {
            streamTypeNames.add(knownType.name());
        }
        // Kotlin's shared read-only empty list is the default for every missing list in the
        // result, so code that receives these lists must not add to them.
        List emptyList = EmptyList.INSTANCE;
        // Stays null when the DTO or its stream list is null. That later becomes the shared empty
        // list rather than a fresh ArrayList.
        ArrayList<StreamDomain> streamDomains = null;
        Iterable<StreamDTO> list = streamListDTO != null ? streamListDTO.getStreamList() : null;
        if (list != null) {
            // Only streams whose type is a known StreamType are mapped
            ArrayList<StreamDTO> knownStreams = new ArrayList<>();
            for (StreamDTO obj : list) {
                // A type string that matches no constant name, or is null, fails the contains
                // check. That stream is then dropped quietly instead of making StreamType.valueOf
                // throw below.
                if (CollectionsKt.contains(streamTypeNames, obj.getStreamType())) {
                    knownStreams.add(obj);
                }
            }
            // collectionSizeOrDefault sizes the output to the filtered count because the filtered
            // list is a Collection. The default of 10 applies only to iterables that are not
            // collections.
            streamDomains = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(knownStreams, 10));
            for (StreamDTO streamDTO : knownStreams) {
                String streamTypeName = streamDTO != null ? streamDTO.getStreamType() : null;
                // Cannot throw for a stream that passed the filter, because its name already
                // matched a constant. For such a stream the empty-string fallback is not reached.
                StreamType streamType = StreamType.valueOf(streamTypeName != null ? streamTypeName : "");
                String streamId = streamDTO != null ? streamDTO.getId() : null;
                if (streamId == null) {
                    streamId = "";
                }
                // The raw message is a Gson JsonElement whose shape depends on the stream type. It
                // stays untyped until the switch picks a DTO class.
                JsonElement universalMessage = streamDTO != null ? streamDTO.getMessage() : null;
                // Fallback message used when the stream carries none
                Gson gson = new Gson();
                Type type = JsonObject.class;
                JsonTreeWriter jsonTreeWriter = new JsonTreeWriter();
                // Writing an empty JsonObject into a JsonTreeWriter yields an empty object
                // element. It replaces a null message because Gson.fromJson returns null for a
                // null element, and the DTO getters called in each case would then throw
                // NullPointerException.
                gson.toJson(new JsonObject(), type, jsonTreeWriter);
                JsonElement emptyMessage = jsonTreeWriter.get();
                if (universalMessage == null) {
                    universalMessage = emptyMessage;
                }
                StreamMessage streamMessage;
                // Each case parses the same message into a different DTO class with a fresh Gson
                // and copies its fields with empty defaults. Every case assigns streamMessage
                // before its break.
                switch (streamType) {
                    case STREAM_TYPE_ANNOUNCEMENT: {
                        StreamMessageDTO.StreamAnnouncementDTO streamAnnouncementDTO = new Gson()
                                .fromJson(universalMessage, StreamMessageDTO.StreamAnnouncementDTO.class);
                        // Each absent string field becomes "", so the domain announcement holds no
                        // null strings. An empty-object message therefore gives an announcement of
                        // empty strings and empty lists.
                        String id = streamAnnouncementDTO.getId();
                        if (id == null) {
                            id = "";
                        }
                        String termId = streamAnnouncementDTO.getTermId();
                        if (termId == null) {
                            termId = "";
                        }
                        String classId = streamAnnouncementDTO.getClassId();
                        if (classId == null) {
                            classId = "";
                        }
                        String state = streamAnnouncementDTO.getState();
                        if (state == null) {
                            state = "";
                        }
                        // A null links list falls back to the shared empty list. A present list is
                        // passed through exactly as the DTO returned it.
                        List links = streamAnnouncementDTO.getLinks();
                        if (links == null) {
                            links = emptyList;
                        }
                        String districtId = streamAnnouncementDTO.getDistrictId();
                        if (districtId == null) {
                            districtId = "";
                        }
                        String createdAt = streamAnnouncementDTO.getCreatedAt();
                        if (createdAt == null) {
                            createdAt = "";
                        }
                        String scheduledAt = streamAnnouncementDTO.getScheduledAt();
                        if (scheduledAt == null) {
                            scheduledAt = "";
                        }
                        String updatedAt = streamAnnouncementDTO.getUpdatedAt();
                        if (updatedAt == null) {
                            updatedAt = "";
                        }
                        String deletedAt = streamAnnouncementDTO.getDeletedAt();
                        if (deletedAt == null) {
                            deletedAt = "";
                        }
                        Iterable<AttachmentDTO> attachmentDTOs = streamAnnouncementDTO.getAttachments();
                        List attachments;
                        if (attachmentDTOs != null) {
                            ArrayList<Attachment> convertedAttachments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(attachmentDTOs, 10));
                            // Every attachment DTO, including a null element, goes through
                            // toAttachment, so the result has the same length and order as the
                            // input.
                            for (AttachmentDTO attachmentDTO : attachmentDTOs) {
                                convertedAttachments.add(toAttachment(attachmentDTO));
                            }
                            attachments = convertedAttachments;
                        } else {
                            attachments = emptyList;
                        }
                        String body = streamAnnouncementDTO.getBody();
                        if (body == null) {
                            body = "";
                        }
                        // A non-empty translation replaces the original body
                        TranslatedContentDTO translation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                        String translatedInstructions = translation != null ? translation.getInstructions() : null;
                        // The body is set to null only here, so that the next block reads the
                        // translation. For example, body "Hello" with translated instructions
                        // "Hola" becomes "Hola", while an empty translated string leaves "Hello".
                        // The announcement body is overridden by the translation's instructions
                        // field.
                        if (translatedInstructions != null && translatedInstructions.length() != 0) {
                            body = null;
                        }
                        // The earlier default already turned a null body into "", so this block
                        // runs only after a non-empty translation was found.
                        if (body == null) {
                            TranslatedContentDTO fallbackTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                            body = fallbackTranslation != null ? fallbackTranslation.getInstructions() : null;
                            if (body == null) {
                                body = "";
                            }
                        }
                        // Every argument is non-null here: strings default to "", and both lists
                        // hold either real data or the shared empty list.
                        streamMessage = new StreamAnnouncement(
                                id, termId, classId, state, links, districtId, createdAt, scheduledAt, updatedAt, deletedAt, attachments, body);
                        break;
                    }
                    case STREAM_TYPE_ASSIGNMENT: {
                        StreamMessageDTO.StreamAssignmentDTO streamAssignmentDTO = new Gson()
                                .fromJson(universalMessage, StreamMessageDTO.StreamAssignmentDTO.class);
                        // The title is read before its empty-string default, so the equality check
                        // below sees a missing title as null.
                        String originalTitle = streamAssignmentDTO.getTitle();
                        TranslatedContentDTO nameTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                        String translatedName = nameTranslation != null ? nameTranslation.getName() : null;
                        boolean hasTranslation;
                        // hasTranslation is true only when BooleanUtils.areEqual accepts the
                        // untouched title and the translated name, and that translated name is
                        // non-null. A null translated name always gives false, as does any pair
                        // that areEqual rejects.
                        if (BooleanUtils.areEqual(originalTitle, translatedName)) {
                            TranslatedContentDTO checkTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                            String checkedName = checkTranslation != null ? checkTranslation.getName() : null;
                            hasTranslation = checkedName != null;
                        } else {
                            hasTranslation = false;
                        }
                        String id = streamAssignmentDTO.getId();
                        if (id == null) {
                            id = "";
                        }
                        String termId = streamAssignmentDTO.getTermId();
                        if (termId == null) {
                            termId = "";
                        }
                        String classId = streamAssignmentDTO.getClassId();
                        if (classId == null) {
                            classId = "";
                        }
                        String state = streamAssignmentDTO.getState();
                        if (state == null) {
                            state = "";
                        }
                        List links = streamAssignmentDTO.getLinks();
                        if (links == null) {
                            links = emptyList;
                        }
                        String districtId = streamAssignmentDTO.getDistrictId();
                        if (districtId == null) {
                            districtId = "";
                        }
                        String createdAt = streamAssignmentDTO.getCreatedAt();
                        if (createdAt == null) {
                            createdAt = "";
                        }
                        String scheduledAt = streamAssignmentDTO.getScheduledAt();
                        if (scheduledAt == null) {
                            scheduledAt = "";
                        }
                        String updatedAt = streamAssignmentDTO.getUpdatedAt();
                        if (updatedAt == null) {
                            updatedAt = "";
                        }
                        String deletedAt = streamAssignmentDTO.getDeletedAt();
                        if (deletedAt == null) {
                            deletedAt = "";
                        }
                        Iterable<AttachmentDTO> attachmentDTOs = streamAssignmentDTO.getAttachments();
                        List attachments;
                        if (attachmentDTOs != null) {
                            ArrayList<Attachment> convertedAttachments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(attachmentDTOs, 10));
                            for (AttachmentDTO attachmentDTO : attachmentDTOs) {
                                convertedAttachments.add(toAttachment(attachmentDTO));
                            }
                            attachments = convertedAttachments;
                        } else {
                            attachments = emptyList;
                        }
                        String dueDate = streamAssignmentDTO.getDueDate();
                        if (dueDate == null) {
                            dueDate = "";
                        }
                        // The nullable fileRequired flag goes through BooleanUtils.orFalse, so the
                        // domain receives a primitive boolean.
                        boolean fileRequired = BooleanUtils.orFalse(streamAssignmentDTO.getFileRequired());
                        String instructions = streamAssignmentDTO.getInstructions();
                        if (instructions == null) {
                            instructions = "";
                        }
                        TranslatedContentDTO instructionsTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                        String translatedInstructions = instructionsTranslation != null ? instructionsTranslation.getInstructions() : null;
                        // Instructions use the same override as an announcement body. A non-empty
                        // translated instructions string replaces the DTO value; an empty one
                        // leaves it in place.
                        if (translatedInstructions != null && translatedInstructions.length() != 0) {
                            instructions = null;
                        }
                        if (instructions == null) {
                            TranslatedContentDTO fallbackTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                            instructions = fallbackTranslation != null ? fallbackTranslation.getInstructions() : null;
                            if (instructions == null) {
                                instructions = "";
                            }
                        }
                        // Max points stays a raw string with no numeric parsing, so a malformed
                        // value passes through unchanged.
                        String maxPoints = streamAssignmentDTO.getMaxPoints();
                        if (maxPoints == null) {
                            maxPoints = "";
                        }
                        String title = streamAssignmentDTO.getTitle();
                        if (title == null) {
                            title = "";
                        }
                        TranslatedContentDTO titleTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                        String translatedTitle = titleTranslation != null ? titleTranslation.getName() : null;
                        // The title is overridden by the translation's name field with the same
                        // non-empty test. A translated name "Ensayo" replaces title "Essay", while
                        // "" keeps "Essay". The hasTranslation flag above was computed from the
                        // untranslated title.
                        if (translatedTitle != null && translatedTitle.length() != 0) {
                            title = null;
                        }
                        if (title == null) {
                            TranslatedContentDTO fallbackTitleTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                            title = fallbackTitleTranslation != null ? fallbackTitleTranslation.getName() : null;
                            if (title == null) {
                                title = "";
                            }
                        }
                        List<StreamMessageDTO.StreamAssignmentSubmissionDTO> submissions = streamAssignmentDTO.getSubmissions();
                        // Prefers the first element of the submissions list. A null or empty list
                        // falls back to the single submission field, and if both are absent every
                        // submission field below takes its default.
                        StreamMessageDTO.StreamAssignmentSubmissionDTO streamAssignmentSubmissionDTO = submissions != null
                                ? CollectionsKt.firstOrNull(submissions)
                                : null;
                        StreamMessageDTO.StreamAssignmentSubmissionDTO submission = streamAssignmentDTO.getSubmission();
                        if (streamAssignmentSubmissionDTO == null) {
                            streamAssignmentSubmissionDTO = submission;
                        }
                        String submissionArn = streamAssignmentSubmissionDTO != null ? streamAssignmentSubmissionDTO.getArn() : null;
                        if (submissionArn == null) {
                            submissionArn = "";
                        }
                        boolean reviewed = BooleanUtils.orFalse(streamAssignmentSubmissionDTO != null
                                ? streamAssignmentSubmissionDTO.getReviewed()
                                : null);
                        boolean turnedIn = BooleanUtils.orFalse(streamAssignmentSubmissionDTO != null
                                ? streamAssignmentSubmissionDTO.getTurnedIn()
                                : null);
                        String grade = streamAssignmentSubmissionDTO != null ? streamAssignmentSubmissionDTO.getGrade() : null;
                        if (grade == null) {
                            grade = "";
                        }
                        String statusName = streamAssignmentSubmissionDTO != null ? streamAssignmentSubmissionDTO.getStatus() : null;
                        SubmissionStatus status;
                        // valueOf throws IllegalArgumentException for a name that matches no
                        // constant, for example "xyz". The catch wraps it as a Kotlin Result
                        // failure, which the instanceof check then turns into null, so the cast
                        // only ever sees a real constant or null.
                        if (statusName != null) {
                            Object parsedStatus;
                            try {
                                parsedStatus = SubmissionStatus.valueOf(statusName);
                            } catch (Throwable e) {
                                parsedStatus = ResultKt.createFailure(e);
                            }
                            if (parsedStatus instanceof Failure) {
                                parsedStatus = null;
                            }
                            status = (SubmissionStatus) parsedStatus;
                        } else {
                            status = null;
                        }
                        // A missing status and an unrecognised status both end up as
                        // SUBMISSION_STATUS_UNSPECIFIED, so the submission status is never null.
                        SubmissionStatus unspecifiedStatus = SubmissionStatus.SUBMISSION_STATUS_UNSPECIFIED;
                        if (status == null) {
                            status = unspecifiedStatus;
                        }
                        // A submission object is built even when no submission DTO exists. It then
                        // holds "" for arn and grade, the orFalse results for both flags, and the
                        // unspecified status.
                        AssignmentSubmission assignmentSubmission = new AssignmentSubmission(
                                submissionArn,
                                reviewed,
                                turnedIn,
                                grade,
                                status);
                        // The Classroom id and alternate link are copied as plain strings with
                        // empty defaults. Translation does not touch them.
                        String googleClassroomId = streamAssignmentDTO.getGoogleClassroomId();
                        if (googleClassroomId == null) {
                            googleClassroomId = "";
                        }
                        String alternateLink = streamAssignmentDTO.getAlternateLink();
                        if (alternateLink == null) {
                            alternateLink = "";
                        }
                        // The title and instructions passed here are the possibly translated
                        // values, while hasTranslation reflects the original title. The positional
                        // order must match the StreamAssignment constructor.
                        streamMessage = new StreamAssignment(
                                id,
                                termId,
                                classId,
                                state,
                                links,
                                districtId,
                                createdAt,
                                scheduledAt,
                                updatedAt,
                                deletedAt,
                                attachments,
                                dueDate,
                                fileRequired,
                                instructions,
                                maxPoints,
                                title,
                                assignmentSubmission,
                                hasTranslation,
                                googleClassroomId,
                                alternateLink);
                        break;
                    }
                    case STREAM_TYPE_ASSESSMENT: {
                        StreamMessageDTO.StreamAssessmentDTO streamAssessmentDTO = new Gson()
                                .fromJson(universalMessage, StreamMessageDTO.StreamAssessmentDTO.class);
                        // Assessments follow assignments, with name in place of title.
                        // hasTranslation2 is true only when areEqual accepts the untouched name
                        // and the translated name, and that translated name is non-null.
                        String originalName = streamAssessmentDTO.getName();
                        TranslatedContentDTO nameTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                        String translatedName = nameTranslation != null ? nameTranslation.getName() : null;
                        boolean hasTranslation2;
                        if (BooleanUtils.areEqual(originalName, translatedName)) {
                            TranslatedContentDTO checkTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                            String checkedName = checkTranslation != null ? checkTranslation.getName() : null;
                            hasTranslation2 = checkedName != null;
                        } else {
                            hasTranslation2 = false;
                        }
                        String id = streamAssessmentDTO.getId();
                        if (id == null) {
                            id = "";
                        }
                        String termId2 = streamAssessmentDTO.getTermId();
                        if (termId2 == null) {
                            termId2 = "";
                        }
                        String classId2 = streamAssessmentDTO.getClassId();
                        if (classId2 == null) {
                            classId2 = "";
                        }
                        String state2 = streamAssessmentDTO.getState();
                        if (state2 == null) {
                            state2 = "";
                        }
                        List links = streamAssessmentDTO.getLinks();
                        if (links == null) {
                            links = emptyList;
                        }
                        String districtId2 = streamAssessmentDTO.getDistrictId();
                        if (districtId2 == null) {
                            districtId2 = "";
                        }
                        String createdAt2 = streamAssessmentDTO.getCreatedAt();
                        if (createdAt2 == null) {
                            createdAt2 = "";
                        }
                        String scheduledAt2 = streamAssessmentDTO.getScheduledAt();
                        if (scheduledAt2 == null) {
                            scheduledAt2 = "";
                        }
                        String updatedAt2 = streamAssessmentDTO.getUpdatedAt();
                        if (updatedAt2 == null) {
                            updatedAt2 = "";
                        }
                        String deletedAt2 = streamAssessmentDTO.getDeletedAt();
                        if (deletedAt2 == null) {
                            deletedAt2 = "";
                        }
                        Iterable<AttachmentDTO> attachmentDTOs2 = streamAssessmentDTO.getAttachments();
                        List attachments2;
                        if (attachmentDTOs2 != null) {
                            ArrayList<Attachment> convertedAttachments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(attachmentDTOs2, 10));
                            for (AttachmentDTO attachmentDTO3 : attachmentDTOs2) {
                                convertedAttachments.add(toAttachment(attachmentDTO3));
                            }
                            attachments2 = convertedAttachments;
                        } else {
                            attachments2 = emptyList;
                        }
                        // The due value comes from dueOn rather than the assignment's dueDate, and
                        // stays an unparsed string.
                        String dueOn = streamAssessmentDTO.getDueOn();
                        if (dueOn == null) {
                            dueOn = "";
                        }
                        String instructions2 = streamAssessmentDTO.getInstructions();
                        if (instructions2 == null) {
                            instructions2 = "";
                        }
                        TranslatedContentDTO instructionsTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                        String translatedInstructions = instructionsTranslation != null ? instructionsTranslation.getInstructions() : null;
                        // Uses the same override as assignment instructions: non-empty translated
                        // instructions replace the DTO's instructions.
                        if (translatedInstructions != null && translatedInstructions.length() != 0) {
                            instructions2 = null;
                        }
                        if (instructions2 == null) {
                            TranslatedContentDTO fallbackTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                            instructions2 = fallbackTranslation != null ? fallbackTranslation.getInstructions() : null;
                            if (instructions2 == null) {
                                instructions2 = "";
                            }
                        }
                        // Total points, and question count below, stay raw strings with no numeric
                        // parsing.
                        String totalPoints = streamAssessmentDTO.getTotalPoints();
                        if (totalPoints == null) {
                            totalPoints = "";
                        }
                        String name = streamAssessmentDTO.getName();
                        if (name == null) {
                            name = "";
                        }
                        TranslatedContentDTO titleTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                        String translatedTitle = titleTranslation != null ? titleTranslation.getName() : null;
                        // The assessment name is replaced by the translation's name when that name
                        // is non-empty. This is the same field used for assignment titles.
                        if (translatedTitle != null && translatedTitle.length() != 0) {
                            name = null;
                        }
                        if (name == null) {
                            TranslatedContentDTO fallbackTitleTranslation = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                            name = fallbackTitleTranslation != null ? fallbackTitleTranslation.getName() : null;
                            if (name == null) {
                                name = "";
                            }
                        }
                        String questionCount = streamAssessmentDTO.getQuestionCount();
                        if (questionCount == null) {
                            questionCount = "";
                        }
                        List<StreamMessageDTO.StreamAssessmentSubmissionDTO> submissions2 = streamAssessmentDTO.getSubmissions();
                        // Chooses the submission the same way as for assignments: the first list
                        // element, then the single submission field, then defaults.
                        StreamMessageDTO.StreamAssessmentSubmissionDTO streamAssessmentSubmissionDTO2 = submissions2 != null
                                ? CollectionsKt.firstOrNull(submissions2)
                                : null;
                        StreamMessageDTO.StreamAssessmentSubmissionDTO submission2 = streamAssessmentDTO.getSubmission();
                        if (streamAssessmentSubmissionDTO2 == null) {
                            streamAssessmentSubmissionDTO2 = submission2;
                        }
                        String submittedOn = streamAssessmentSubmissionDTO2 != null
                                ? streamAssessmentSubmissionDTO2.getSubmittedOn()
                                : null;
                        if (submittedOn == null) {
                            submittedOn = "";
                        }
                        String gradedOn = streamAssessmentSubmissionDTO2 != null
                                ? streamAssessmentSubmissionDTO2.getGradedOn()
                                : null;
                        if (gradedOn == null) {
                            gradedOn = "";
                        }
                        String grade2 = streamAssessmentSubmissionDTO2 != null
                                ? streamAssessmentSubmissionDTO2.getGrade()
                                : null;
                        if (grade2 == null) {
                            grade2 = "";
                        }
                        // Parses into SubmissionStatusCode from the assessments package, a
                        // different enum from the assignment SubmissionStatus. The valueOf failure
                        // is turned into null in the same way.
                        String statusName2 = streamAssessmentSubmissionDTO2 != null ? streamAssessmentSubmissionDTO2.getStatus() : null;
                        SubmissionStatusCode status2;
                        if (statusName2 != null) {
                            Object parsedStatus;
                            try {
                                parsedStatus = SubmissionStatusCode.valueOf(statusName2);
                            } catch (Throwable e) {
                                parsedStatus = ResultKt.createFailure(e);
                            }
                            if (parsedStatus instanceof Failure) {
                                parsedStatus = null;
                            }
                            status2 = (SubmissionStatusCode) parsedStatus;
                        } else {
                            status2 = null;
                        }
                        SubmissionStatusCode unspecifiedStatus = SubmissionStatusCode.SUBMISSION_STATUS_UNSPECIFIED;
                        if (status2 == null) {
                            status2 = unspecifiedStatus;
                        }
                        // With no submission DTO, this holds "" for both dates and the grade, plus
                        // the unspecified status code.
                        AssessmentSubmission assessmentSubmission2 = new AssessmentSubmission(
                                submittedOn,
                                gradedOn,
                                grade2,
                                status2);
                        // The argument order differs from the assignment: name comes before
                        // instructions and dueOn. Check these positions against the
                        // StreamAssessment constructor when editing.
                        streamMessage = new StreamAssessment(id, termId2, classId2, state2, links, districtId2, createdAt2,
                                scheduledAt2, updatedAt2, deletedAt2, attachments2, name, instructions2, dueOn, totalPoints,
                                questionCount, assessmentSubmission2, hasTranslation2);
                        break;
                    }
                    // An unspecified stream type still produces an entry, without parsing the
                    // message. Its announcement has every string empty and both lists set to the
                    // shared empty list.
                    case STREAM_TYPE_UNSPECIFIED:
                        streamMessage = new StreamAnnouncement("", "", "", "", emptyList, "", "", "", "", "", emptyList, "");
                        break;
                    // Thrown for any StreamType constant that has no case above. Adding a constant
                    // without a case makes mapping of such streams throw.
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // The remaining fields come from the stream itself, not the parsed message. A
                // stream's classId and districtId can therefore differ from the message's own
                // values.
                String streamObjectId = streamDTO != null ? streamDTO.getStreamObjectId() : null;
                if (streamObjectId == null) {
                    streamObjectId = "";
                }
                String classId3 = streamDTO != null ? streamDTO.getClassId() : null;
                if (classId3 == null) {
                    classId3 = "";
                }
                String districtId5 = streamDTO != null ? streamDTO.getDistrictId() : null;
                if (districtId5 == null) {
                    districtId5 = "";
                }
                PostedByDTO postedByDTO = streamDTO != null ? streamDTO.getPostedBy() : null;
                // An all-null PostedByDTO lets a stream with no poster produce a PostedBy whose
                // four fields are all empty strings.
                PostedByDTO defaultPostedByDTO = new PostedByDTO(null, null, null, null);
                if (postedByDTO == null) {
                    postedByDTO = defaultPostedByDTO;
                }
                String firstName = postedByDTO.getFirstName();
                if (firstName == null) {
                    firstName = "";
                }
                String lastName = postedByDTO.getLastName();
                if (lastName == null) {
                    lastName = "";
                }
                String staffId = postedByDTO.getStaffId();
                if (staffId == null) {
                    staffId = "";
                }
                String avatarUrl = postedByDTO.getAvatarUrl();
                if (avatarUrl == null) {
                    avatarUrl = "";
                }
                PostedBy postedBy = new PostedBy(firstName, lastName, staffId, avatarUrl);
                String termId = streamDTO != null ? streamDTO.getTermId() : null;
                if (termId == null) {
                    termId = "";
                }
                // The translation DTO goes into the domain object unmapped and may be null. Every
                // other field passed here is non-null.
                TranslatedContentDTO translatedContentDTO = streamDTO != null ? streamDTO.getTranslatedContentDTO() : null;
                streamDomains.add(new StreamDomain(streamId,
                        streamType,
                        streamMessage,
                        streamObjectId,
                        classId3,
                        districtId5,
                        postedBy,
                        termId,
                        translatedContentDTO));
            }
        }
        // A null stream list gives the shared empty list. An input whose streams were all filtered
        // out gives an empty ArrayList instead.
        List streams = emptyList;
        if (streamDomains != null) {
            streams = streamDomains;
        }
        // Missing paging tokens become empty strings, so an absent next or previous page shows up
        // as "" in the result, never null.
        String nextPageToken = streamListDTO != null ? streamListDTO.getNextPageToken() : null;
        if (nextPageToken == null) {
            nextPageToken = "";
        }
        String previousPageToken = streamListDTO != null ? streamListDTO.getPreviousPageToken() : null;
        if (previousPageToken == null) {
            previousPageToken = "";
        }
        // The counts come from the meta block, not from the number of mapped streams. totalItems
        // can therefore exceed streams.size() once unknown types are dropped.
        return new StreamList(
                streams,
                nextPageToken,
                previousPageToken,
                totalPage,
                totalItems);
    }
}
