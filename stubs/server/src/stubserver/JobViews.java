/*
 * Part of the backend stand-in: the jobs views. It keeps the requirements board
 * ("requirements"), the companies that hire ("job_companies"), their vacancies ("vacancies") and
 * the job seekers ("job_seekers"). Each entry belongs to the member whose login mobile is under
 * "owner". A member's own company and seeker registration are also kept in the member's record
 * (company / company_detail, job / job_detail), where sign-in reads them. Jobs are sorted by the
 * same fields of work ("categories", whose professions are the "subcategories") as the business
 * directory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.function.Predicate;

final class JobViews {

    private static final String[] COMPANY = {"company_name", "company_desc", "company_address", "company_are",
            "company_city", "company_state", "company_pincode", "company_mobile", "company_phone", "company_email",
            "company_website"};
    /** The seeker form's fields and the job_detail keys they are kept under. */
    private static final String[][] SEEKER = {{"job_name", "name"}, {"job_mobile", "mobile"}, {"job_email", "email"},
            {"job_bdate", "bday"}, {"job_gender", "gender"}, {"job_education", "education"}, {"job_field", "field"},
            {"job_tital", "tital"}, {"job_exp", "exp"}, {"job_skill", "job_skill"}, {"job_address", "address"},
            {"job_area", "area"}, {"job_city", "city"}, {"job_state", "state"}, {"job_pincode", "pincode"},
            {"job_status", "status"}};
    private static final String[] VACANCY = {"addjob_category", "addjob_tital", "addjob_exp", "addjob_desc",
            "addjob_location", "addjob_contact", "addjob_phone", "status", "exp_date"};
    private static final String[] VACANCY_FORM = {"category", "job_tital", "experience", "description", "location",
            "contact_person", "phone", "status", "expiry_date"};

    private JobViews() {
    }

    static void register(StubServer server) {
        link(server);

        server.view("requirement", params -> {
            String category = params.get("category_id");
            return page(server, "requirements", "requirement_list", params.get("page"), "No requirement found",
                    entry -> (!"My".equals(params.get("type")) || owns(entry, params))
                            && (category == null || category.isEmpty() || category.equals(StubServer.get(entry, "category_id"))),
                    entry -> {
                        JsonObject row = copy(entry, "id", "title", "description", "contact_email", "contact_phone", "date");
                        row.addProperty("user_name", member(server, entry, "name") + " " + member(server, entry, "user_surname"));
                        row.addProperty("user_image", member(server, entry, "image"));
                        return row;
                    });
        });
        server.view("addedit_requirement", params -> {
            JsonObject entry = own(server, "requirements", params.get("reqID"), params);
            if (entry == null) {
                return StubServer.answer("1", "Requirement not found");
            }
            entry.addProperty("title", params.get("title"));
            entry.addProperty("description", params.get("desc"));
            entry.addProperty("contact_email", params.get("email"));
            entry.addProperty("contact_phone", params.get("contact"));
            JsonObject answer = StubServer.ok(params.get("reqID").isEmpty() ? "Requirement posted successfully" : "Requirement updated successfully");
            answer.addProperty("reqID", StubServer.get(entry, "id"));
            return answer;
        });
        server.view("requirement_delete", params -> delete(server, "requirements", params.get("reqID"), params,
                "Requirement deleted successfully"));

        server.view("job_category", params -> {
            JsonObject answer = StubServer.ok("Job categories");
            answer.add("job_category", server.list("categories"));
            return answer;
        });

        server.view("change_job_company_vac", params -> {
            if (company(server, params.get("mobile")) == null) {
                return StubServer.answer("1", "Register your company first");
            }
            JsonObject entry = own(server, "vacancies", params.get("job_id"), params);
            if (entry == null) {
                return StubServer.answer("1", "Job not found");
            }
            for (int i = 0; i < VACANCY.length; i++) {
                entry.addProperty(VACANCY[i], params.get(VACANCY_FORM[i]));
            }
            return StubServer.ok(params.get("job_id").isEmpty() ? "Job posted successfully" : "Job updated successfully");
        });
        server.view("vac_list", params -> page(server, "vacancies", "vac_list", params.get("page"), "No job found",
                entry -> "my".equals(params.get("type")) ? owns(entry, params)
                        : "Active".equals(StubServer.get(entry, "status")) && !expired(entry),
                entry -> {
                    JsonObject row = copy(entry, "id", "time");
                    for (String key : VACANCY) {
                        row.addProperty(key, StubServer.get(entry, key));
                    }
                    JsonObject company = company(server, StubServer.get(entry, "owner"));
                    for (String key : COMPANY) {
                        row.addProperty(key, StubServer.get(company, key));
                    }
                    row.addProperty("company_logo", StubServer.get(company, "company_photo"));
                    return matches(row, params.get("search_text")) ? row : null;
                }));
        server.view("vac_delete", params -> delete(server, "vacancies", params.get("id"), params, "Job deleted successfully"));

        server.view("job_list", params -> page(server, "job_seekers", "job_list", params.get("page"), "No job seeker found",
                entry -> matches(entry, params.get("search_text")),
                entry -> {
                    JsonObject row = entry.deepCopy();
                    row.addProperty("user_image", member(server, entry, "image"));
                    return row;
                }));

        server.view("addedit_company", params -> {
            JsonObject entry = registration(server, "job_companies", "company", params);
            for (String key : COMPANY) {
                entry.addProperty(key, params.get(key));
            }
            if (server.files.containsKey("company_photo")) {
                entry.addProperty("company_photo", Images.keep("company_photo", server.files.remove("company_photo")));
            }
            entry.addProperty("companyID", StubServer.get(entry, "id"));
            JsonObject answer = StubServer.ok("Company details saved");
            answer.addProperty("company", "Yes");
            answer.add("company_detail", single(entry));
            return answer;
        });
        server.view("addedit_jobseeker", params -> {
            JsonObject entry = registration(server, "job_seekers", "job", params);
            for (String[] key : SEEKER) {
                entry.addProperty(key[1], params.get(key[0]));
            }
            if (server.files.containsKey("job_file")) {
                entry.addProperty("file", Resumes.keep(server.files.remove("job_file")));
            }
            JsonObject answer = StubServer.ok("Your job profile is saved");
            answer.addProperty("job", "Yes");
            answer.add("job_detail", single(entry));
            return answer;
        });
        Resumes.register(server);
    }

    /** One page of a list's entries that pass the filter, newest first, each made a row (dropped when null). */
    private static JsonObject page(StubServer server, String key, String listKey, String page, String none,
                                   Predicate<JsonObject> filter, java.util.function.Function<JsonObject, JsonObject> row) {
        JsonArray all = new JsonArray();
        JsonArray entries = server.list(key);
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            JsonObject shown = filter.test(entry) ? row.apply(entry) : null;
            if (shown != null) {
                all.add(shown);
            }
        }
        JsonObject answer = StubServer.ok(all.size() == 0 ? none : "List");
        answer.add(listKey, StubServer.page(all, page));
        return answer;
    }

    /** Whether the vacancy's expiry date (dd-MM-yyyy) is a day before today. */
    private static boolean expired(JsonObject entry) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        try {
            return format.parse(StubServer.get(entry, "exp_date")).before(format.parse(format.format(new Date())));
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private static boolean owns(JsonObject entry, Map<String, String> params) {
        return StubServer.get(entry, "owner").equals(params.get("mobile"));
    }

    /** A new entry for an empty id, else the member's own entry with that id (null if none). */
    private static JsonObject own(StubServer server, String key, String id, Map<String, String> params) {
        if (id == null || id.isEmpty()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", String.valueOf(nextId(server.list(key))));
            entry.addProperty("owner", params.get("mobile"));
            entry.addProperty(key.equals("vacancies") ? "time" : "date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
            server.list(key).add(entry);
            return entry;
        }
        JsonObject entry = server.find(key, "id", id);
        return entry != null && owns(entry, params) ? entry : null;
    }

    private static JsonObject delete(StubServer server, String key, String id, Map<String, String> params, String done) {
        JsonObject entry = server.find(key, "id", id);
        if (entry == null || !owns(entry, params)) {
            return StubServer.answer("1", "Not found");
        }
        server.list(key).remove(entry);
        return StubServer.ok(done);
    }

    /** The member's registration in a list (made when missing), also kept in the member's record. */
    private static JsonObject registration(StubServer server, String key, String flag, Map<String, String> params) {
        JsonObject entry = server.find(key, "owner", params.get("mobile"));
        if (entry == null) {
            entry = own(server, key, "", params);
        }
        JsonObject member = server.find("members", "phone", params.get("mobile"));
        if (member != null) {
            member.addProperty(flag, "Yes");
            member.add(flag + "_detail", entry);
        }
        return entry;
    }

    /** A field of the record of the member who owns the entry ("" when no member owns it). */
    private static String member(StubServer server, JsonObject entry, String field) {
        JsonObject member = server.find("members", "phone", StubServer.get(entry, "owner"));
        return member == null ? "" : StubServer.get(member, field);
    }

    private static JsonObject company(StubServer server, String mobile) {
        return server.find("job_companies", "owner", mobile);
    }

    private static JsonObject copy(JsonObject entry, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            row.addProperty(key, StubServer.get(entry, key));
        }
        return row;
    }

    private static JsonArray single(JsonObject entry) {
        JsonArray list = new JsonArray();
        list.add(entry);
        return list;
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement element : list) {
            max = Math.max(max, Integer.parseInt(StubServer.get(element.getAsJsonObject(), "id")));
        }
        return max + 1;
    }

    /** Links the sample companies and seekers to their members. */
    private static void link(StubServer server) {
        for (String[] link : new String[][]{{"job_companies", "company"}, {"job_seekers", "job"}}) {
            for (JsonElement element : server.list(link[0])) {
                JsonObject member = server.find("members", "phone", StubServer.get(element.getAsJsonObject(), "owner"));
                if (member != null) {
                    member.addProperty(link[1], "Yes");
                    member.add(link[1] + "_detail", element);
                }
            }
        }
    }

    /** Whether any value of the entry holds the text (any case); an empty text matches all. */
    private static boolean matches(JsonObject entry, String text) {
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, JsonElement> field : entry.entrySet()) {
            values.append(field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : "").append('\n');
        }
        return StubServer.contains(values.toString(), text);
    }

    /**
     * The resumes job seekers send, served back under the URL their registration holds; any other
     * resume path gets a one-line document naming it, as Images does for pictures.
     */
    static final class Resumes {
        private static final Map<String, byte[]> FILES = new java.util.HashMap<>();

        static String keep(byte[] content) {
            String path = "/uploads/resume/resume" + System.nanoTime() + ".pdf";
            FILES.put(path, content);
            return "http://www.community-portal.example" + path;
        }

        static void register(StubServer server) {
            server.route((host, path, params) -> !path.startsWith("/uploads/resume/") ? null
                    : new StubServer.Reply("application/pdf", FILES.containsKey(path) ? FILES.get(path)
                    : ("%PDF-1.4 resume " + path).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
    }
}
